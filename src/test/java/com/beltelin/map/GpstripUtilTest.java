/*
 * Robolectric tests of the static helpers in GpstripUtil and the screen sums in CriaEcran: the CSV
 * track log, GPX and KML notes, merging notes with a track, CSV export, six coordinate formats,
 * distance, bearing, formatting and bitmaps. GpstripUtil keeps file names and settings in static
 * fields, so reset restores them before each test, and files are read back from emulated external
 * storage.
 */
package com.beltelin.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class GpstripUtilTest {
	/**
	 * One CSV track row: latitude and longitude with eight decimals, altitude with one, and a UTC
	 * time stamp, separated by semicolons.
	 */
	private static final String ROW = "-?\\d+\\.\\d{8};-?\\d+\\.\\d{8};-?\\d+\\.\\d;\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ";
	private File sdcard;

	@Before
	public void reset() {
		// Empty names make the next note or track call start a new file, as the track test relies
		// on.
		GpstripUtil.SaveNoteName = "";
		GpstripUtil.SaveTrackName = "";
		GpstripUtil.Graus = 1;
		GpstripUtil.unidade = 1.0;
		sdcard = Environment.getExternalStorageDirectory();
	}

	private List<String> lines(String name) throws Exception {
		return Files.readAllLines(new File(sdcard, name).toPath());
	}

	// parses the file as XML, so a file that is not well formed fails here
	private Document xml(String name) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(sdcard, name));
	}

	@Test
	public void trackRowsAreRecorded() throws Exception {
		// The first row of a new track returns the file name, /gpstrip/T plus twelve digits, and
		// the next row appends and returns an empty string; altitude 52.25 is written as 52.2.
		String name = GpstripUtil.gravacsv(38.7137, -9.1393, 52.25);
		assertTrue(name.matches("/gpstrip/T\\d{12}\\.csv"));
		assertEquals("", GpstripUtil.gravacsv(38.7138, -9.1394, 53));
		assertEquals(2, lines(name).size());
		assertTrue(lines(name).get(0).startsWith("38.71370000;-9.13930000;52.2;"));
		assertTrue(lines(name).get(1).matches(ROW));

		new File(sdcard, name).delete();
		GpstripUtil.SaveTrackName = "";
		// With the file deleted and its name cleared, the first gravacsv_ponto call only yields a
		// new name and writes nothing; the second writes the row.
		name = GpstripUtil.gravacsv_ponto(1, 2, 3);
		assertFalse(new File(sdcard, name).exists());
		assertEquals("", GpstripUtil.gravacsv_ponto(1, 2, 3));
		assertTrue(lines(name).get(0).matches(ROW));
	}

	@Test
	public void gpxNotesStayWellFormed() throws Exception {
		GpstripUtil.SaveNoteGPX(38.7, -9.1, 10, 1.5, "first");
		// Latitude 200 and the 0,0 pair count as no fix and are skipped, so only two waypoints are
		// written.
		GpstripUtil.SaveNoteGPX(200, -9.1, 10, 1.5, "no fix");
		GpstripUtil.SaveNoteGPX(0, 0, 10, 1.5, "no fix");
		GpstripUtil.SaveNoteGPX(38.8, -9.2, 11, 2.5, "Fuel & <food>");
		Document gpx = xml(GpstripUtil.SaveNoteName);
		assertEquals(2, gpx.getElementsByTagName("wpt").getLength());
		// The name with & and < parses back unchanged, so it is escaped in the file.
		assertEquals("Fuel & <food>", gpx.getElementsByTagName("name").item(1).getTextContent());
		assertEquals("38.80000000", gpx.getElementsByTagName("wpt").item(1).getAttributes().getNamedItem("lat").getNodeValue());

		// a notes file that is gone gets no headless waypoint
		new File(sdcard, GpstripUtil.SaveNoteName).delete();
		// Once the notes file is gone, SaveNoteGPX returns stFileError and does not recreate it.
		GpstripUtil.stFileError = "file error";
		assertEquals("file error", GpstripUtil.SaveNoteGPX(38.9, -9.3, 12, 3.5, "third"));
		assertFalse(new File(sdcard, GpstripUtil.SaveNoteName).exists());
	}

	@Test
	public void kmlNotesHaveStartPlayStopStyles() throws Exception {
		// Start values 0, 1 and 2 give one placemark each; 3725000 ms before now is 3725 s, shown
		// as 01:02:05.
		for (int start = 0; start < 3; start++)
			GpstripUtil.SaveNoteKML(38.7, -9.1, start, 10, 1, 2, 3.5, System.currentTimeMillis() - 3725000, "n<" + start);
		GpstripUtil.SaveNoteKML(200, -9.1, 1, 10, 1, 2, 3.5, 0, "no fix");
		Document kml = xml(GpstripUtil.SaveNoteName);
		assertEquals(3, kml.getElementsByTagName("Placemark").getLength());
		assertEquals("n<2", kml.getElementsByTagName("name").item(kml.getElementsByTagName("name").getLength() - 1).getTextContent());
		String[] styles = { "#GpstripStart", "#GpstripPlay", "#GpstripStop" };
		// The child node at index 3 of each placemark holds its style URL: Start, Play and Stop in
		// order.
		for (int i = 0; i < 3; i++)
			assertEquals(styles[i], kml.getElementsByTagName("Placemark").item(i).getChildNodes().item(3).getTextContent());
		assertTrue(lines(GpstripUtil.SaveNoteName).contains("                    <value>01:02:05</value>"));
		// KML coordinates are longitude, latitude, altitude, the reverse of the latitude-first
		// arguments.
		assertTrue(lines(GpstripUtil.SaveNoteName).contains("                <coordinates>-9.10000000,38.70000000,10.0</coordinates>"));
	}

	@Test
	public void notesAndTrackAreMerged() throws Exception {
		GpstripUtil.SaveNoteKML(38.7, -9.1, 0, 10, 0, 0, 0, 0, "start");
		GpstripUtil.gravacsv(38.72, -9.12, 13);
		// The merged file name is NT plus the twelve characters after the first ten of the notes
		// name.
		String nt = "NT" + GpstripUtil.SaveNoteName.substring(10, 22);
		assertEquals("save new file " + nt + ".kml", GpstripUtil.UnirFilesKML());
		Document kml = xml("/gpstrip/" + nt + ".kml");
		assertEquals(2, kml.getElementsByTagName("Folder").getLength());
		assertEquals(2, kml.getElementsByTagName("Placemark").getLength());
		assertTrue(lines("/gpstrip/" + nt + ".kml").contains("                    -9.12000000,38.72000000,13.0"));

		GpstripUtil.Gravar_cabecalhoNoteGPX();
		GpstripUtil.SaveNoteGPX(38.7, -9.1, 10, 0, "start");
		GpstripUtil.gravacsv(38.72, -9.12, 13);
		nt = "NT" + GpstripUtil.SaveNoteName.substring(10, 22);
		assertEquals("save new file " + nt + ".gpx", GpstripUtil.UnirFilesGPX());
		Document gpx = xml("/gpstrip/" + nt + ".gpx");
		assertEquals(1, gpx.getElementsByTagName("wpt").getLength());
		// Each row of the CSV track becomes one trkpt in the merged GPX.
		assertEquals(lines(GpstripUtil.SaveTrackName).size(), gpx.getElementsByTagName("trkpt").getLength());
	}

	@Test
	public void csvTrackIsExportedAsGpxAndKml() throws Exception {
		String csv = GpstripUtil.gravacsv(38.71, -9.11, 12);
		GpstripUtil.gravacsv(38.72, -9.12, 13);
		String in = sdcard + csv;
		// An empty string from SaveTrackGPX or SaveTrackKML means success.
		assertEquals("", GpstripUtil.SaveTrackGPX(in, sdcard + "/gpstrip/out.gpx"));
		Document gpx = xml("/gpstrip/out.gpx");
		assertEquals(2, gpx.getElementsByTagName("trkpt").getLength());
		assertEquals("13.0", gpx.getElementsByTagName("ele").item(1).getTextContent());
		assertEquals("", GpstripUtil.SaveTrackKML(in, sdcard + "/gpstrip/out.kml"));
		Document kml = xml("/gpstrip/out.kml");
		// The first KML name is the CSV name without its nine-character /gpstrip/ prefix, and the
		// third is the output file name.
		assertEquals(csv.substring(9), kml.getElementsByTagName("name").item(0).getTextContent());
		assertEquals("out.kml", kml.getElementsByTagName("name").item(2).getTextContent());
		assertTrue(kml.getElementsByTagName("coordinates").item(0).getTextContent().contains("-9.11000000,38.71000000,12.0"));

		GpstripUtil.stFileSelect = "select a file";
		// An empty output path makes both exporters return stFileSelect.
		assertEquals("select a file", GpstripUtil.SaveTrackGPX(in, ""));
		assertEquals("select a file", GpstripUtil.SaveTrackKML(in, ""));
	}

	private static final double[][] POINTS = { { 38.7137, -9.1393 }, { -33.8688, 151.2093 } };
	/**
	 * Tolerance in degrees for each Graus value, matching what is printed: 0.01 second is about
	 * 2.8e-6°, 0.0001 minute about 1.7e-6°, and the one-metre MGRS grid about 1e-5° of longitude
	 * here.
	 */
	private static final double[] PRECISION = { 1e-8, 1e-8, 3e-6, 2e-6, 1e-6, 2e-5 };

	@Test
	public void coordinatesAreShownAndReadInSixFormats() {
		// Each format must read back what it prints, for a north-west and a south-east point.
		for (int graus = 0; graus < 6; graus++) {
			GpstripUtil.Graus = graus;
			for (double[] p : POINTS)
				assertArrayEquals("Graus " + graus, p,
						GpstripUtil.StringtoCoordenadas(GpstripUtil.CoordenadasToString(p[0], p[1])), PRECISION[graus]);
			assertArrayEquals(new double[] { 0, 0 }, GpstripUtil.StringtoCoordenadas("Lat = ? Lon = ?"), 0);
		}
		// Graus 0 and 1 both print decimal degrees; 2 prints degrees, minutes and seconds, 3
		// decimal minutes, 4 UTM and 5 MGRS.
		String[] shown = { "Lat = N 38.71370000 Lon = W 9.13930000", "Lat = N 38.71370000 Lon = W 9.13930000",
				"Lat = N 38°42'49.32\" Lon = W 9°08'21.48\"", "Lat = N 38°42.8220' Lon = W 9°08.3580'",
				"29 N 487889.31 4285015.54", "29SMC8788985015" };
		for (int graus = 0; graus < 6; graus++) {
			GpstripUtil.Graus = graus;
			assertEquals(shown[graus], GpstripUtil.CoordenadasToString(38.7137, -9.1393));
		}
		GpstripUtil.Graus = 2;
		// S 1°30' reads as -1.5 and E 2°15' as 2.25.
		assertArrayEquals(new double[] { -1.5, 2.25 }, GpstripUtil.StringtoCoordenadas("S 1°30'00.00\" E 2°15'00.00\""), 1e-9);
		GpstripUtil.Graus = 6;
		assertEquals("", GpstripUtil.CoordenadasToString(1, 1));
	}

	@Test
	public void distanceAndBearing() {
		// One degree along the equator gives 111.457 at unidade 1.0; with the mile factor one
		// degree gives 111.457 × 0.621371192237 ≈ 69.256.
		assertEquals(111.457, GpstripUtil.calculateDistanceMeters(0, 0, 0, 1), 0.001);
		GpstripUtil.unidade = 0.621371192237;
		assertEquals(69.256, GpstripUtil.calculateDistanceMeters(-9, 38, -9, 39), 0.001);
		// Bearings run clockwise from north within 0 to 360, so due west is 270 rather than -90.
		assertEquals(90, GpstripUtil.orientacao(0, 0, 0, 1), 1e-9);
		assertEquals(0, GpstripUtil.orientacao(0, 0, 1, 0), 1e-9);
		assertEquals(270, GpstripUtil.orientacao(0, 0, 0, -1), 1e-9);
	}

	@Test
	public void valuesAreFormatted() throws Exception {
		Locale before = Locale.getDefault();
		// A German default locale would print decimal commas; the expected points show the output
		// ignores it.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("1234.6", GpstripUtil.digital1(1234.56));
			assertEquals("0.5", GpstripUtil.digital10(0.54));
			assertEquals("2.35", GpstripUtil.digital2(2.346));
			// digital3 pads to six characters with three decimals, Latitude(0) counts as S, and
			// Longitude rounds to eight decimals.
			assertEquals("05.500", GpstripUtil.digital3(5.5));
			assertEquals("0.125", GpstripUtil.digital03(0.125));
			assertEquals("S 38.50000000", GpstripUtil.Latitude(-38.5));
			assertEquals("S 0.00000000", GpstripUtil.Latitude(0));
			assertEquals("E 9.25000000", GpstripUtil.Longitude(9.25));
			assertEquals("W 0.12345679", GpstripUtil.Longitude(-0.123456789));
		} finally {
			Locale.setDefault(before);
		}
		// 3725999 ms is 1 h 2 min 5.999 s and the fraction is dropped; 90000000 ms is 25 h, and
		// hours do not wrap at 24.
		assertEquals("01:02:05", GpstripUtil.time2string(3725999));
		assertEquals("25:00:00", GpstripUtil.time2string(90000000));
		TimeZone zone = TimeZone.getDefault();
		// Under a +05:30 default zone the GPS time must still be UTC, so parsing it as UTC lands
		// within 2 s of now.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			long shown = utc.parse(GpstripUtil.getGpsTime()).getTime();
			assertEquals(System.currentTimeMillis(), shown, 2000);
		} finally {
			TimeZone.setDefault(zone);
		}
		assertTrue(GpstripUtil.filedata().matches("\\d{12}"));
	}

	@Test
	public void compassStripAndRotatedBitmap() {
		Bitmap strip = GpstripUtil.CriaBussola(Color.RED);
		assertEquals(1537, strip.getWidth());
		assertEquals(80, strip.getHeight());
		// Turning a 40 by 20 bitmap by 90 degrees swaps its sides to 20 by 40.
		Bitmap car = GpstripUtil.RotateBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 90);
		assertEquals(20, car.getWidth());
		assertEquals(40, car.getHeight());
	}

	@Test
	public void screenAreasUprightAndSideways() {
		CriaEcran ecran = new CriaEcran();
		assertArrayEquals(new int[] { 500, 1, 600, 1 }, ecran.getApagarInicioVerticalX(1000));
		assertArrayEquals(new int[] { 120, 1000, 1000, 1000 }, ecran.getApagarFimHorizontalX(1000));
		assertArrayEquals(new int[] { 40, 40, 70, 95, 120, 145, 495 }, ecran.getQuadradoTextoVerticalY(500));
		assertArrayEquals(new int[] { 180, 35, 910, 910, 910, 910, 998 }, ecran.getQuadradoBussolaHorizontalCX(1000, 500));
		assertArrayEquals(new int[] { 0, 440, 1000, 60 }, ecran.getQuadradoGraficoAltitude(1000, 500));
	}
}
