/*
 * Declares one read call that fills a range of a char array.
 */
package io.text;

public interface CharReader {

    public int read(char[] target,int targetOffset,int targetRequiredLength);

}
