/*
 * Holds shared game state and price tables as mutable statics; enabledGraphic and graphicsCost
 * both have five entries, the first enabled and costing 0.
 */
package sk.minotra.tower;

public class Globals {

	
	public static String[] strLanguages = {"English".toUpperCase(), 
		 "Deutsch".toUpperCase(), 
		 "Español".toUpperCase(), 
		 "Français".toUpperCase(),
		  "Português".toUpperCase()
		  };
	
	
	public static int[] enabledGraphic = { 1,  0, 0, 0, 0 };
	public static int[] graphicsCost = { 0, 20000, 35000, 50000, 75000 };
	public static int[] buiedBonus = {  0, 0, 0 };
	public static int[] costs = { 500, 1000, 750, 100, 500 };

	public static int iLifeCounter = 0;	
	public static int iGlobalMoney  = 0;
	public static int iMaxScore = 0;
}
