// Stands in for the Hyphenate chat SDK's com.hyphenate.util.HanziToPinyin (gives the pinyin initial of each Chinese character).
package com.hyphenate.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

public class HanziToPinyin {
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** The first character of each initial in Chinese (pinyin) collation order. */
	private static final String FIRSTS = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final HanziToPinyin instance = new HanziToPinyin();
	private final Collator collator = Collator.getInstance(Locale.CHINA);

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<>();
		for (int i = 0; i < input.length(); i++) {
			Token token = new Token();
			token.target = input.substring(i, i + 1);
			char c = input.charAt(i);
			if (c >= '\u4e00' && c <= '\u9fa5') {
				for (int j = FIRSTS.length() - 1; j >= 0; j--) {
					if (collator.compare(token.target, FIRSTS.substring(j, j + 1)) >= 0) {
						token.target = LETTERS.substring(j, j + 1);
						break;
					}
				}
			}
			tokens.add(token);
		}
		return tokens;
	}

	public static class Token {
		public String target;
	}
}
