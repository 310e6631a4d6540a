/*
 * Subclass of Win5HitMakerActivity whose datafirstset override does nothing.
 */
package jp.co.quamenix.win5;

public class HandlingData extends Win5HitMakerActivity {

	@Override
	public void datafirstset() {

	}

}
