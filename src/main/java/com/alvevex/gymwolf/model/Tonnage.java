package com.alvevex.gymwolf.model;

/**
 * A part of the older graphs response. Nothing reads its contents.
 */
public class Tonnage {
}
