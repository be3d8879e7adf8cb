package com.callaren.shinedesign.views.main.cable;

/**
 * 线编
 *
 *
 */
public enum CABLE {

    /**
     * Each CableComponent holds one of these, passed in at construction.
     */
    AC, // 交流电线 
    DC  // 直流电线
}
