package com.torritor.h5.demo;

public final class R {

	private R() {
	}

	public static final class color {

		private color() {
		}

		public static final int black = 0x7f050021;
		public static final int purple_200 = 0x7f05005f;
		public static final int purple_500 = 0x7f050060;
		public static final int purple_700 = 0x7f050061;
		public static final int teal_200 = 0x7f05007f;
		public static final int teal_700 = 0x7f050080;
		public static final int white = 0x7f05008c;
	}

	public static final class mipmap {

		private mipmap() {
		}

		public static final int icon = 0x7f0b0000;
	}

	public static final class string {

		private string() {
		}

		public static final int app_name = 0x7f0d00b4;
		public static final int demo_app_name = 0x7f0d00c6;
	}

	public static final class style {

		private style() {
		}

		public static final int Theme_H5sdkv2 = 0x7f0e010d;
	}
}
