package com.glide.util;

/**
 * A token found while parsing a format string: either a token code at a
 * position, or a literal character at a position.
 */
class FormatToken 
{
    private int	fToken;
    private int fPosition;
    private char fChar;
    
    FormatToken(int token, int pos)
    {
        fToken = token;
        fPosition = pos;
    }

    FormatToken(int pos, char c)
    {
        // token code for a literal character
        fToken = 100;
        fPosition = pos;
        fChar = c;
    }

    int getPosition()
    {
        return fPosition;
    }
    
    int getToken()
    {
        return fToken;
    }
    
    char getChar()
    {
        return fChar;
    }
}
