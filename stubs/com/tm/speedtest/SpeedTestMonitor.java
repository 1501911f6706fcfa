// Stand-in for the core of the com.tm monitoring SDK (not a public package): the speed
// test monitor of ROPerformanceTest (type only; nothing creates one).
package com.tm.speedtest;

public class SpeedTestMonitor {
}
