package com.mirelor.blelink.device.braradex;

/**
 * The dose step of the insulin pen the ring sits on: whole units or half units.
 */
public enum InjectorType {
    Whole,
    Half
}
