// Stand-in for the billing SDK (stubs/): billing is not rebuilt here, and it answers unpaid.
package com.example.stansdk;

import android.app.Activity;

public class Desplay {
	/** Not paid: neither 0 nor 1005. */
	private static int answer = -1;

	/** For a test's own call only: the answer that desdaly gives. */
	public static void answerForTest(int code) {
		answer = code;
	}

	public int desdaly(Activity activity, String price, int type) {
		return answer;
	}
}
