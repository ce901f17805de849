/*
 * Stand-in for WiYun's offer wall ("more games"), a network service that can't be had here: it
 * writes that it was asked to show the offers to the log.
 */
package com.wiyun.offer;

import android.util.Log;

public class WiOffer {
	public static void showOffers() {
		Log.i("WiOffer", "shows offers");
	}
}
