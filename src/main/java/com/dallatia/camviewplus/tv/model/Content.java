/*
 * Holds one text value; the constructor ignores its position argument.
 */
package com.dallatia.camviewplus.tv.model;

public class Content
{
	public String text;

	public Content(int position, String text)
	{
		this.text = text;
	}
}
