/*
 * Parses a cell reference such as "AB12" into zero-based column and row numbers, once, in the
 * constructor.
 */
package com.dorlera.exam.core.util;

public final class CellIdent {
    private final String ident;
    private       int    colNum;
    private       int    rowNum;

    public CellIdent(final String ident) {
        this.ident = ident;
        this.invoke();
    }

    public final int getColNum() {
        return this.colNum;
    }

    public final int getRowNum() {
        return this.rowNum;
    }

    public final String getIdent() {
        return this.ident;
    }

    private static int transformColumnLetterToNumber(final String letter) {
        final char[]        characters        = new StringBuilder(letter).reverse().toString().toLowerCase().toCharArray();
        final int VALUE_OF_LOWERCASE_A_MINUS_1 = (int) 'a' - 1;
        int                 sum               = 0;
        for (int            i                 = 0; i < characters.length; i++) {
            // Letters count 1 to 26, weighted by powers of 26 from the right: "AB" reversed is
            // "ba", so 2*1 + 1*26 = 28.
            final int thisPlace = (int) ((characters[i] - VALUE_OF_LOWERCASE_A_MINUS_1) * Math.pow(26, i));
            sum += thisPlace;
        }
        return sum;
    }

    private void invoke() {
        this.colNum = 0;
        this.rowNum = 0;
        // The last non-digit splits the column letters from the row digits; an ident made only of
        // digits leaves both numbers at 0.
        for (int letterLoc = this.ident.length() - 1; letterLoc >= 0; letterLoc--) {
            char c = this.ident.charAt(letterLoc);
            if (!Character.isDigit(c)) {
                String alphaPart = this.ident.substring(0, letterLoc + 1);
                String numPart   = this.ident.substring(letterLoc + 1);
                final int col = transformColumnLetterToNumber(alphaPart.trim());
                // Both numbers are zero-based, so "AB12" gives column 27 and row 11; an empty
                // digit part makes Integer.valueOf throw.
                this.colNum = col-1;
                this.rowNum  = Integer.valueOf(numPart) -1;
                break;
            }
        }
    }
}
