/*
 * The two screen orientations; DeviceUtils maps landscape configurations to LANDSCAPE and every
 * other configuration to PORTRAIT.
 */
package com.branolio.englishmatters.model;

public enum Orientation {
	PORTRAIT,
	LANDSCAPE
}
