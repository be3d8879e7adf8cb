/*
 * Callback that receives the inverter model name whenever ListenerManager broadcasts an inverter
 * addition.
 */
package com.callaren.shinedesign.listeners;

public interface AddInverterListener {

	public void addInverter(String inveterModelName);
}
