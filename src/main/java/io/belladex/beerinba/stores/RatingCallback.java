/*
 * Listener told which beer was rated and the rating given to it.
 */
package io.belladex.beerinba.stores;

import io.belladex.beerinba.model.Beer;

public interface RatingCallback {
	void onRated(Beer beer, Float rating);
}
