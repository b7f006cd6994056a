/*
 * Serializable category record whose fields default to empty strings rather than null.
 */
package com.calnebex.models;

import java.io.Serializable;

public class CategoryModel implements Serializable {
	public String id = "";
	public String name = "";
	public String slug = "";
	private static final long serialVersionUID = -7046055949322741575L;
}
