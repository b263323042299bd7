/*
 * Unpacks a zip file on disk into a target folder, entry by entry, rebuilding its sub-folders;
 * unzipMap does all the work with the two paths given to the constructor.
 */
package com.beltelin.map;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Descomprime o zip descarregado: cada entrada fica na pasta de destino, com as suas sub-pastas.
 */
public class Decompress {
	private String zipFile;
	private String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzipMap() throws IOException {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		byte[] buffer = new byte[8192];
		ZipEntry ze;
		while ((ze = zin.getNextEntry()) != null) {
			// Each entry name is resolved under location, so "alps/Alps.map" lands in
			// location/alps.
			File f = new File(location, ze.getName());
			if (ze.isDirectory()) {
				f.mkdirs();
			} else {
				// Parent folders are made first because a file entry may arrive with no directory
				// entry before it.
				f.getParentFile().mkdirs();
				FileOutputStream fout = new FileOutputStream(f);
				int count;
				while ((count = zin.read(buffer)) > 0)
					fout.write(buffer, 0, count);
				fout.close();
			}
			zin.closeEntry();
		}
		zin.close();
	}
}
