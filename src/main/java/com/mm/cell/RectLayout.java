/*
 * Computes the rectangle for a window index inside a container rect, for a layout mode fixed at
 * construction. Mode 1 is the full rect, 4 is 2x2, 6 is one large tile plus five small ones on a
 * 3x3 grid, 9 is 3x3 and 16 is 4x4. getRect dispatches on the mode, and each path that returns a
 * rect builds a new Rect.
 */
package com.mm.cell;

import android.graphics.Rect;

public class RectLayout {
     /**
      * WindowGrid builds this with its windowsPerPage, so the mode matches the number of windows
      * on a page.
      */
     int layoutMode=0;
     RectLayout(int mode){
    	 layoutMode=mode;
     }
     
     /**
      * Index 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right. On (0,0,800,600), index
      * 3 gives (400,300,800,600). Any other index returns null.
      */
     private Rect splitHalf(int i, Rect paramRect)
     {
       Rect localRect = new Rect();
       switch (i)
       {
       default:
         return null;
       case 0:
         localRect.set(paramRect.left, paramRect.top, paramRect.left + (paramRect.right - paramRect.left) / 2, paramRect.top + (paramRect.bottom - paramRect.top) / 2);
         break;
       case 3:
         localRect.set(paramRect.left + (paramRect.right - paramRect.left) / 2, paramRect.top + (paramRect.bottom - paramRect.top) / 2, paramRect.right, paramRect.bottom);
         break;
       case 1:
         localRect.set(paramRect.left + (paramRect.right - paramRect.left) / 2, paramRect.top, paramRect.right, paramRect.top + (paramRect.bottom - paramRect.top) / 2);
         break;
       case 2:
         localRect.set(paramRect.left, paramRect.top + (paramRect.bottom - paramRect.top) / 2, paramRect.left + (paramRect.right - paramRect.left) / 2, paramRect.bottom);
       }
       return localRect;
     }   
 
     /**
      * The tile is a quarter of the width and height, at column index%4 and row index/4. On
      * (0,0,800,600), index 6 gets i=200, j=150, column 2 and row 1, so (400,150,600,300).
      * Division remainders leave the right and bottom pixels uncovered, and any index outside
      * 0..15 returns an empty Rect.
      */
     private Rect split16(int paramInt, Rect paramRect)
     {
       Rect localRect = new Rect();
       int i = (paramRect.right - paramRect.left) / 4;
       int j = (paramRect.bottom - paramRect.top) / 4;
       switch (paramInt)
       {
       default:
         return localRect;
       case 0:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 0, paramRect.left + i * 0 + i, paramRect.top + j * 0 + j);
         return localRect;
       case 4:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 1, paramRect.left + i * 0 + i, paramRect.top + j * 1 + j);
         return localRect;
       case 8:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 2, paramRect.left + i * 0 + i, paramRect.top + j * 2 + j);
         return localRect;
       case 12:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 3, paramRect.left + i * 0 + i, paramRect.top + j * 3 + j);
         return localRect;
       case 1:
         localRect.set(paramRect.left + i * 1, paramRect.top + j * 0, paramRect.left + i * 1 + i, paramRect.top + j * 0 + j);
         return localRect;
       case 5:
         localRect.set(paramRect.left + i * 1, paramRect.top + j * 1, paramRect.left + i * 1 + i, paramRect.top + j * 1 + j);
         return localRect;
       case 9:
         localRect.set(paramRect.left + i * 1, paramRect.top + j * 2, paramRect.left + i * 1 + i, paramRect.top + j * 2 + j);
         return localRect;
       case 13:
         localRect.set(paramRect.left + i * 1, paramRect.top + j * 3, paramRect.left + i * 1 + i, paramRect.top + j * 3 + j);
         return localRect;
       case 2:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 0, paramRect.left + i * 2 + i, paramRect.top + j * 0 + j);
         return localRect;
       case 6:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 1, paramRect.left + i * 2 + i, paramRect.top + j * 1 + j);
         return localRect;
       case 10:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 2, paramRect.left + i * 2 + i, paramRect.top + j * 2 + j);
         return localRect;
       case 14:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 3, paramRect.left + i * 2 + i, paramRect.top + j * 3 + j);
         return localRect;
       case 3:
         localRect.set(paramRect.left + i * 3, paramRect.top + j * 0, paramRect.left + i * 3 + i, paramRect.top + j * 0 + j);
         return localRect;
       case 7:
         localRect.set(paramRect.left + i * 3, paramRect.top + j * 1, paramRect.left + i * 3 + i, paramRect.top + j * 1 + j);
         return localRect;
       case 11:
         localRect.set(paramRect.left + i * 3, paramRect.top + j * 2, paramRect.left + i * 3 + i, paramRect.top + j * 2 + j);
         return localRect;
       case 15:
         localRect.set(paramRect.left + i * 3, paramRect.top + j * 3, paramRect.left + i * 3 + i, paramRect.top + j * 3 + j);
         return localRect;
       }
     } 
 
     /**
      * The tile is a third of the width and height, at column index%3 and row index/3. On
      * (0,0,900,600), index 5 gives (600,200,900,400). Indexes outside 0..8 return an empty Rect.
      */
     private Rect split9(int paramInt, Rect paramRect) 
     {
       Rect localRect = new Rect();
       int i = (paramRect.right - paramRect.left) / 3;
       int j = (paramRect.bottom - paramRect.top) / 3;
       switch (paramInt)
       {
       default:
         return localRect;
       case 0:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 0, paramRect.left + i * 0 + i, paramRect.top + j * 0 + j);
         return localRect;
       case 3:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 1, paramRect.left + i * 0 + i, paramRect.top + j * 1 + j);
         return localRect;
       case 6:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 2, paramRect.left + i * 0 + i, paramRect.top + j * 2 + j);
         return localRect;
       case 1:
         localRect.set(paramRect.left + i * 1, paramRect.top + j * 0, paramRect.left + i * 1 + i, paramRect.top + j * 0 + j);
         return localRect;
       case 4:
         localRect.set(paramRect.left + i * 1, paramRect.top + j * 1, paramRect.left + i * 1 + i, paramRect.top + j * 1 + j);
         return localRect;
       case 7:
         localRect.set(paramRect.left + i * 1, paramRect.top + j * 2, paramRect.left + i * 1 + i, paramRect.top + j * 2 + j);
         return localRect;
       case 2:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 0, paramRect.left + i * 2 + i, paramRect.top + j * 0 + j);
         return localRect;
       case 5:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 1, paramRect.left + i * 2 + i, paramRect.top + j * 1 + j);
         return localRect;
       case 8:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 2, paramRect.left + i * 2 + i, paramRect.top + j * 2 + j);
       }
       return localRect;
     }
 
     /**
      * Uses 3x3 units: index 0 spans the top-left 2x2, 1 is the top-right unit, 2 is the right
      * middle unit, and 3, 4 and 5 fill the bottom row from left to right. On (0,0,900,600), index
      * 0 is (0,0,600,400) and 4 is (300,400,600,600). Other indexes return an empty Rect.
      */
     private Rect split6(int paramInt, Rect paramRect)
     {
       Rect localRect = new Rect();
       int i = (paramRect.right - paramRect.left) / 3;
       int j = (paramRect.bottom - paramRect.top) / 3;
       switch (paramInt)
       {
       default:
         break;
       case 0:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 0, paramRect.left + (i + i * 1), paramRect.top + (j + j * 1));
         break;
       case 3:
         localRect.set(paramRect.left + i * 0, paramRect.top + j * 2, paramRect.left + (i + i * 0), paramRect.top + j * 2 + j);
         break;
       case 1:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 0, paramRect.left + i * 2 + i, paramRect.top + j * 0 + j);
         break;
       case 4:
         localRect.set(paramRect.left + i * 1, paramRect.top + j * 2, paramRect.left + (i + i * 1), paramRect.top + j * 2 + j);
         break;
       case 5:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 2, paramRect.left + i * 2 + i, paramRect.top + j * 2 + j);
         break;
       case 2:
         localRect.set(paramRect.left + i * 2, paramRect.top + j * 1, paramRect.left + i * 2 + i, paramRect.top + j * 1 + j);
       }
       return localRect;
     }
 
     /**
      * Mode 1 ignores the index and returns a copy of the full rect. A mode not listed leaves tmp
      * null.
      */
     public Rect getRect(int index, Rect rect)
     {
       Rect tmp=null;
       switch(layoutMode){
        case 1:
    	   tmp=copyRect(rect);
    	   break;
    	   
        case 4:
        	tmp=splitHalf(index, rect);
        	break;
        case 6:
        	tmp=split6(index, rect);
        	break;
       case 9:
    	   tmp=split9(index, rect);
           break;
       case 16:
    	   tmp=split16(index, rect);
           break;       
       }
      return tmp;
     }
 
     /**
      * A fresh Rect, so a caller can change the result without touching the source rect.
      */
     public Rect copyRect(Rect rect){
  	   Rect tmp=new Rect();
  	   tmp.set(rect);
  	   return tmp;
     }
}
