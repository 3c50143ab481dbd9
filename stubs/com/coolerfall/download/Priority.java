/*
 * Stand-in for the coolerfall download manager (not served by any registry): the order in which
 * waiting requests are taken by the pool.
 */
package com.coolerfall.download;

public enum Priority {
    LOW, NORMAL, HIGH
}
