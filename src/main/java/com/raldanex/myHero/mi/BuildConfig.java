package com.raldanex.myHero.mi;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
