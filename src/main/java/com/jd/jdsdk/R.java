package com.jd.jdsdk;

@SuppressWarnings("unused")
public final class R {
	private R() {}

	public static final class raw {
		public static final int safe=0x7f0e0001;

		private raw() {}
	}

	public static final class string {
		public static final int Illegal_info=0x7f0f0000;
		public static final int app_name=0x7f0f0039;
		public static final int kepler_check_net=0x7f0f004d;

		private string() {}
	}

}
