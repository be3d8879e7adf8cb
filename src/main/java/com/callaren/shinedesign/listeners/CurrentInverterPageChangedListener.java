package com.callaren.shinedesign.listeners;

/**
 * 当前逆变器页面已经改变
 * 
 * 
 */
public class CurrentInverterPageChangedListener {

}
