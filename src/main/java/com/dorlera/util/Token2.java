/*
 * A serializable lexical token holding a numeric kind, its text, and begin and end line and
 * column, with a next link for chaining; toString returns the text.
 */
package com.dorlera.util;

import java.io.Serializable;

/**
 * Token.
 */
public final class Token2 implements Serializable
{

	private static final long serialVersionUID = 1L;

	public int kind;

	public int beginLine, beginColumn, endLine, endColumn;

	public String image;

	public Token2 next;

	public Token2()
	{
	}

	public Token2(int kind, String image)
	{
		this.kind = kind;
		this.image = image;
	}

	@Override
	public final String toString()
	{
		return image;
	}

	public static Token2 ofKind(int kind, final String image)
	{
		// Every kind takes the default arm, so each call builds a plain Token2.
		return switch (kind)
		{
		default -> new Token2(kind, image);
		};
	}
}
