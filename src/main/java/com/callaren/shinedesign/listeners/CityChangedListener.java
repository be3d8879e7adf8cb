/*
 * Callback that receives the city ListenerManager broadcasts, including the new current project's
 * city.
 */
package com.callaren.shinedesign.listeners;

import com.callaren.shinedesign.beans.project.station.City;

/**
 * 城市已经改变
 *
 *
 */
public interface CityChangedListener {
	public void cityChanged(City city);
}
