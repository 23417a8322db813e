/*
 * Stores a version's parts as an int array and compares them part by part, treating missing parts
 * of the shorter version as zeros. hashCode ignores trailing zeros so that it agrees with equals,
 * which is defined by compareTo.
 */
package com.branolio.englishmatters.utils;

/**
 * A dotted version number. Missing parts count as 0, so "1.0" and "1.0.0" compare equal.
 */
public class Version implements Comparable<Version> {
	private final int[] _parts;

	public Version(int major, int minor, int revision) {
		_parts = new int[] { major, minor, revision };
	}

	public Version(int major, int minor) {
		_parts = new int[] { major, minor };
	}

	private Version(int[] parts) {
		_parts = parts;
	}

	/** Parses "major.minor[.revision...]"; a part that is not a number throws NumberFormatException. */
	public static Version fromString(String version) {
		// Surrounding whitespace is trimmed first. An empty string or a piece such as "x" in "1.x"
		// makes parseInt throw.
		String[] pieces = version.trim().split("\\.");
		int[] parts = new int[pieces.length];
		for (int i = 0; i < pieces.length; i++) {
			parts[i] = Integer.parseInt(pieces[i]);
		}
		return new Version(parts);
	}

	@Override
	public int compareTo(Version other) {
		// For "1.2" against "1.2.1" the length is 3, and index 2 compares the padded 0 with 1, so
		// the result is negative.
		int length = Math.max(_parts.length, other._parts.length);
		for (int i = 0; i < length; i++) {
			int difference = Integer.compare(part(i), other.part(i));
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	private int part(int index) {
		return index < _parts.length ? _parts[index] : 0;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Version && compareTo((Version) other) == 0;
	}

	@Override
	public int hashCode() {
		int length = _parts.length;
		// "1.0.0" trims to [1], the same as "1.0" and "1", so versions that compare equal also
		// hash equal.
		while (length > 0 && _parts[length - 1] == 0) {
			length--;
		}
		return java.util.Arrays.hashCode(java.util.Arrays.copyOf(_parts, length));
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < _parts.length; i++) {
			// The parts are printed as stored, so "1.0" prints "1.0" even though it equals
			// "1.0.0".
			builder.append(i == 0 ? "" : ".").append(_parts[i]);
		}
		return builder.toString();
	}
}
