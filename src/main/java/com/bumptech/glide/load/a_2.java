package com.bumptech.glide.load;

import B0.p_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import s0.m_2;

import v0.b_2;

public final class a_2 {

	/**
	 * Tries each parser in order on the same stream. Returns the first orientation other than -1,
	 * or -1 when is is null or no parser knows it.
	 */
	public static int b(b_2 arrayPool, InputStream is, List<ImageHeaderParser> imageHeaderParsers) throws IOException {
		if (is == null) {
			return -1;
		}
		// mark/reset is required below, so a stream without it is wrapped in p_2.
		if (!is.markSupported()) {
			is = new p_2(is, arrayPool);
		}
		// 5242880 is 5 * 1024 * 1024 bytes. A parser reading past that limit may make reset fail.
		is.mark(5242880);

		for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
			ImageHeaderParser parser = imageHeaderParsers.get(i);
			try {
				int orientation = parser.c(is, arrayPool);
				if (orientation != -1) {
					return orientation;
				}
			} finally {
				// Rewinds after every attempt, including a successful or throwing one. Each
				// parser, and the caller, sees the stream from the mark.
				is.reset();
			}
		}
		return -1;
	}

	/**
	 * Opens a fresh p_2 stream from descriptorProvider for each parser, so no mark/reset is
	 * needed. Returns the first orientation other than -1.
	 */
	public static int a(List<ImageHeaderParser> imageHeaderParsers,
			m_2 descriptorProvider, b_2 byteArrayPool) throws IOException {

		for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
			ImageHeaderParser parser = imageHeaderParsers.get(i);
			int orientation = -1;
			p_2 is = null;
			try {
				is = new p_2(
						new FileInputStream(descriptorProvider.a().getFileDescriptor()),
						byteArrayPool);
				orientation = parser.c(is, byteArrayPool);
			} finally {
				try {
					if (is != null) {
						// Close failures are swallowed so they do not replace the parser's result
						// or exception.
						is.close();
					}
				} catch (IOException e) {
				}
				descriptorProvider.a();
			}

			if (orientation != -1) {
				return orientation;
			}
		}

		return -1;
	}

	/**
	 * Same scheme as b but asks for the image type. UNKNOWN plays the part of -1.
	 */
	public static ImageHeaderParser.ImageType d(final b_2 arrayPool,
			InputStream is,
			List<ImageHeaderParser> imageHeaderParsers) throws IOException {
		if (is == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		if (!is.markSupported()) {
			is = new p_2(is, arrayPool);
		}
		is.mark(5242880);
		for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
			ImageHeaderParser parser = imageHeaderParsers.get(i);
			try {
				ImageHeaderParser.ImageType type = parser.b(is);
				if (type != ImageHeaderParser.ImageType.UNKNOWN) {
					return type;
				}
			} finally {
				is.reset();
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

	/**
	 * Descriptor-based form of d. It opens one new stream per parser and returns the first type
	 * that is not UNKNOWN.
	 */
	public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> imageHeaderParsers,
			m_2 descriptorProvider, b_2 byteArrayPool) throws IOException {

		for (int i = 0, size = imageHeaderParsers.size(); i < size; i++) {
			ImageHeaderParser parser = imageHeaderParsers.get(i);
			ImageHeaderParser.ImageType type;
			p_2 is = null;
			try {
				is = new p_2(
						new FileInputStream(descriptorProvider.a().getFileDescriptor()),
						byteArrayPool);
				type = parser.b(is);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
				descriptorProvider.a();
			}

			if (type != ImageHeaderParser.ImageType.UNKNOWN) {
				return type;
			}
		}

		return ImageHeaderParser.ImageType.UNKNOWN;
	}

}
