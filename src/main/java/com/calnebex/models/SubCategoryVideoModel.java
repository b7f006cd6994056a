/*
 * Serializable video record whose public string fields start as null; it is passed between screens
 * inside intent extras.
 */
package com.calnebex.models;

import java.io.Serializable;

public class SubCategoryVideoModel implements Serializable{

   public String videoid;
   public String keycode;
   public String videoname;
   public String bigThumb;
   public String smallThumb;
   public String description;
}
