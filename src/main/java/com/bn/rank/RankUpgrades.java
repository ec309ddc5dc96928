/*
 * Looks up upgrade costs: each method clamps the current level into range, then reads a cost
 * array, returning -1 once the level is at its maximum.
 */
package com.bn.rank;

/**
 * Tabla de costes de las mejoras del Patriarca y del Kami.
 */
public class RankUpgrades {

	public static final int MAX_BLESS  = 3;
	public static final int MAX_DETECT = 5;

	// coste de SUBIR desde el nivel N (índice N-1)
	private static final int[] BLESS_SLOTS_COST   = {120000, 300000};            // 1->2, 2->3
	private static final int[] BLESS_BUFF_COST    = {150000, 400000};            // 1->2, 2->3
	private static final int[] DETECT_COST        = {40000, 60000, 90000, 140000, 220000}; // 0->1 .. 4->5

	/**
	 * Example: blessSlotsCost(2) reads BLESS_SLOTS_COST[1] = 300000; blessSlotsCost(0) clamps to 1
	 * and returns 120000.
	 */
	public static int blessSlotsCost(int cur)  { cur = clampBless(cur);  return cur >= MAX_BLESS  ? -1 : BLESS_SLOTS_COST[cur - 1]; }
	public static int blessBuffCost(int cur)   { cur = clampBless(cur);  return cur >= MAX_BLESS  ? -1 : BLESS_BUFF_COST[cur - 1]; }
	/**
	 * Detection levels start at 0, so the array index is the level itself; detectCost(5) returns
	 * -1.
	 */
	public static int detectCost(int cur)      { cur = clampDetect(cur); return cur >= MAX_DETECT ? -1 : DETECT_COST[cur]; }

	public static int clampBless(int v)  { return v < 1 ? 1 : (v > MAX_BLESS  ? MAX_BLESS  : v); }
	public static int clampDetect(int v) { return v < 0 ? 0 : (v > MAX_DETECT ? MAX_DETECT : v); }
}
