/*
 * Exposes one public static array of seventeen short strings, read directly without any accessor.
 */
package com.lordalor.componet.drag;

/**
 * 用以展示静态数据
 * 
 */
public class Cheeses {

	public static final String[] sCheeseStrings = { "aaaaa",
		    "bbbbb", "cccc", "dddd", "eeee", "fff", "gggg", "hhhh",
			"xxxx", "yyyy", "zzzz", "1234", "1111", "2222", "3333", "4444",
		    "5555",};
}
