package com.beltelin.map;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mil.nga.grid.features.Point;
import mil.nga.mgrs.MGRS;
import mil.nga.mgrs.utm.UTM;

/**
 * Converte coordenadas entre graus decimais, graus minutos segundos, graus minutos decimais, UTM e
 * MGRS. The UTM and MGRS arithmetic is done by mil.nga:mgrs. Each reader takes the text that
 * GpstripUtil.CoordenadasToString prints, with or without its "Lat =" and "Lon =" words, and gives
 * {0, 0} for text of another format.
 */
public class UtmCoordinateConversion {
	private static final String DECIMAL = "(\\d+(?:\\.\\d+)?)";
	private static final String GRAUS_M = "(\\d+°\\d+(?:\\.\\d+)?')";
	private static final String GRAUS_MS = "(\\d+°\\d+'\\d+(?:\\.\\d+)?\")";

	public String Lat2GraMS(double lat) {
		return ((lat > 0) ? "N " : "S ") + grausMS(Math.abs(lat));
	}

	public String Lon2GraMS(double lon) {
		return ((lon > 0) ? "E " : "W ") + grausMS(Math.abs(lon));
	}

	public String Lat2GraM(double lat) {
		return ((lat > 0) ? "N " : "S ") + grausM(Math.abs(lat));
	}

	public String Lon2GraM(double lon) {
		return ((lon > 0) ? "E " : "W ") + grausM(Math.abs(lon));
	}

	public String latLon2UTM(double lat, double lon) {
		return UTM.from(Point.degrees(lon, lat)).format();
	}

	public String latLon2MGRUTM(double lat, double lon) {
		return MGRS.from(Point.degrees(lon, lat)).coordinate();
	}

	public double[] StrLatLon(String texto) {
		return lerGraus(texto, DECIMAL);
	}

	public double[] LatLonMS2Dec(String texto) {
		return lerGraus(texto, GRAUS_MS);
	}

	public double[] LatLonM2Dec(String texto) {
		return lerGraus(texto, GRAUS_M);
	}

	public double[] utm2LatLon(String texto) {
		try {
			Point p = UTM.parse(texto.trim()).toPoint();
			return new double[] { p.getLatitude(), p.getLongitude() };
		} catch (ParseException e) {
			return new double[] { 0, 0 };
		}
	}

	public double[] mgrutm2LatLon(String texto) {
		try {
			Point p = MGRS.parse(texto.trim()).toPoint();
			return new double[] { p.getLatitude(), p.getLongitude() };
		} catch (ParseException e) {
			return new double[] { 0, 0 };
		}
	}

	// graus, minutos e segundos com duas casas, arredondados ao centesimo de segundo: 38°42'49.32"
	private String grausMS(double valor) {
		long cs = Math.round(valor * 360000);
		return String.format(Locale.US, "%d°%02d'%05.2f\"", cs / 360000,
				(cs / 6000) % 60, (cs % 6000) / 100.0);
	}

	// graus e minutos com quatro casas: 9°08.3580'
	private String grausM(double valor) {
		long dm = Math.round(valor * 600000);
		return String.format(Locale.US, "%d°%07.4f'", dm / 600000,
				(dm % 600000) / 10000.0);
	}

	// "N <valor> W <valor>" no formato dado, cada valor em graus, minutos e segundos
	private double[] lerGraus(String texto, String formato) {
		Matcher m = Pattern.compile("([NS])\\s*" + formato + "\\s+([EW])\\s*" + formato)
				.matcher(texto.replace("Lat =", "").replace("Lon =", "").trim());
		if (!m.matches())
			return new double[] { 0, 0 };
		double lat = paraGraus(m.group(2));
		double lon = paraGraus(m.group(4));
		return new double[] { m.group(1).equals("S") ? -lat : lat,
				m.group(3).equals("W") ? -lon : lon };
	}

	private double paraGraus(String valor) {
		String[] partes = valor.split("[°'\"]");
		double graus = 0;
		for (int i = 0; i < partes.length; i++)
			graus += Double.parseDouble(partes[i]) / Math.pow(60, i);
		return graus;
	}
}
