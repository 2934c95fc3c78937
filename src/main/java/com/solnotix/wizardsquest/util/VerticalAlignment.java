package com.solnotix.wizardsquest.util;

/**
 * Which screen edge (or the centre) a y coordinate is measured from.
 */
public enum VerticalAlignment {
    TOP, MIDDLE, BOTTOM
}
