package com.calvetec.gobattery.saver.volt.Model;

/**
 * One item found by a scan (see callback.IScanCallback).
 */
public class JunkInfo {
}
