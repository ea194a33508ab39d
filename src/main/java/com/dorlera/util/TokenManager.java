/*
 * Splits a UnicodeCharStream into Token2 values. getNextToken reads the first char and does one of
 * three things: it records a one-char token, walks the fixed-token chain scanFromStart,
 * scanDfaStep and scanDfaAccept, or runs the table-driven runNfa for variable-length tokens. All
 * steps share curChar, matchedKind and matchedPos; each accepted candidate overwrites them, so the
 * last and longest accepted prefix wins, and each step returns one past the last char it read.
 * getNextToken then backs up the surplus chars and makeToken reads the stream's positions, or a
 * LexicalException is thrown when nothing matched.
 */
package com.dorlera.util;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Token Manager.
 */
public final class TokenManager implements ParserConstants
{
	public PrintStream out = System.out;

    /**
     * Called when a fixed-token chain stops at depth state. active0 holds one bit per kind still
     * possible, bit k for kind k. If any of kinds 2, 3, 4 or 7 was possible (0x9c), the fallback
     * is kind 18; for kinds 5, 14 or 15 (0xc020) it is kind 16. Either way the first char alone
     * still becomes a token. Deeper states set the fallback only while matchedPos is still 0.
     * Every case returns -1, which runNfa treats as a state matching nothing.
     */
    private final int stopStateFromDfa(int state, long active0)
    {
        switch (state)
        {
            case 0:
                if ((active0 & 0x9cL) != 0L)
                {
                    matchedKind = 18;
                    return -1;
                }
                if ((active0 & 0xc020L) != 0L)
                {
                    matchedKind = 16;
                    return -1;
                }
                return -1;
            case 1:
                if ((active0 & 0x9cL) != 0L)
                {
                    if (matchedPos == 0)
                    {
                        matchedKind = 18;
                        matchedPos = 0;
                    }
                    return -1;
                }
                if ((active0 & 0xc020L) != 0L)
                {
                    if (matchedPos == 0)
                    {
                        matchedKind = 16;
                        matchedPos = 0;
                    }
                    return -1;
                }
                return -1;
            case 2:
                if ((active0 & 0xc000L) != 0L)
                {
                    if (matchedPos == 0)
                    {
                        matchedKind = 16;
                        matchedPos = 0;
                    }
                    return -1;
                }
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Records the fallback for depth pos, then lets runNfa consume curChar with no live state;
     * runNfa thus returns pos + 2, the count of chars read, and startNfaAt(0, ...) returns 2.
     */
    private final int startNfaAt(int pos, long active0)
    {
        return runNfa(stopStateFromDfa(pos, active0), pos + 1);
    }

    /**
     * Marks kind as matched with its last char at index pos and returns pos + 1, the chars
     * consumed, which callers return as their own result.
     */
    private int recordMatch(int pos, int kind)
    {
        matchedKind = kind;
        matchedPos = pos;
        return pos + 1;
    }

    /**
     * staticMask has one bit per kind the first char can begin. The second char is read, and a hit
     * whose bit is set ends in recordMatch(1, kind); for example, first char 36 with mask 32
     * followed by 123 gives kind 5 over two chars. 110 and 121 continue toward kinds 15 and 14.
     */
    private int scanFromStart(long staticMask)
    {
        try
        {
            curChar = inputStream.readEscapedChar();
        }
        catch (IOException e)
        {
            // Only the first char was read, so after recording the fallback 1 is returned and
            // getNextToken backs up nothing.
            stopStateFromDfa(0, staticMask);
            return 1;
        }
        switch (curChar)
        {
            case 36:
                if ((staticMask & 8) != 0L)
                    return recordMatch(1, 3);
                break;
            case 45:
                if ((staticMask & 128) != 0L)
                    return recordMatch(1, 7);
                break;
            case 92:
                if ((staticMask & 4) != 0L)
                    return recordMatch(1, 2);
                break;
            case 110:
                return scanDfaStep(staticMask, 32768L);
            case 121:
                return scanDfaStep(staticMask, 16384L);
            case 123:
                if ((staticMask & 32) != 0L)
                    return recordMatch(1, 5);
                break;
            case 125:
                if ((staticMask & 16) != 0L)
                    return recordMatch(1, 4);
                break;
            default:
                break;
        }
        // No fixed token continues here, so the first char takes its fallback kind and the second
        // char is counted as read, to be backed up later.
        return startNfaAt(0, staticMask);
    }

    /**
     * Third char: active0 is narrowed to the kinds staticMask still allows, and if none remain the
     * chain stops at depth 0. A 115 keeps kind 14 alive and a 118 keeps kind 15, each handed to
     * scanDfaAccept.
     */
    private int scanDfaStep(long staticMask, long active0)
    {
        if ((active0 &= staticMask) == 0L)
            return startNfaAt(0, staticMask);
        try
        {
            curChar = inputStream.readEscapedChar();
        }
        catch (IOException e)
        {
            stopStateFromDfa(1, active0);
            return 2;
        }
        switch (curChar)
        {
            case 115:
                return scanDfaAccept(active0, 16384L);
            case 118:
                return scanDfaAccept(active0, 32768L);
            default:
                break;
        }
        return startNfaAt(1, active0);
    }

    /**
     * Fourth char: only 58 completes a fixed token, giving kind 14 or 15 over four chars; anything
     * else falls back at depth 2.
     */
    private int scanDfaAccept(long staticMask, long active0)
    {
        if ((active0 &= staticMask) == 0L)
            return startNfaAt(1, staticMask);
        try
        {
            curChar = inputStream.readEscapedChar();
        }
        catch (IOException e)
        {
            stopStateFromDfa(2, active0);
            return 3;
        }
        switch (curChar)
        {
            case 58:
                if ((active0 & 16384L) != 0L)
                    return recordMatch(3, 14);
                if ((active0 & 32768L) != 0L)
                    return recordMatch(3, 15);
                break;
            default:
                break;
        }
        return startNfaAt(2, active0);
    }

    /**
     * Each array is a 256-bit set indexed by a byte, where byte b sits in word b >> 6 at bit b &
     * 63. classMaskA is looked up by the high byte, the others by the low byte.
     */
    static final long[] classMaskA = {0xfff00000fffffffeL, 0xffffffffffffdfffL, 0xfffff000ffffffffL,
            0x6000000007fffffL};
    static final long[] classMaskB = {0x0L, 0x0L, 0x2000000000L, 0xff7fffffff7fffffL};
    static final long[] classMaskC = {0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL};
    static final long[] classMaskD = {0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffL, 0xffff000000000000L};
    static final long[] classMaskE = {0xffffffffffffffffL, 0xffffffffffffffffL, 0x0L, 0x0L};
    static final long[] classMaskF = {0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0x0L};
    static final long[] classMaskG = {0xffffffffffffffffL, 0xffffffffffffffffL, 0xfffffffffL, 0x0L};
    static final long[] classMaskH = {0x0L, 0xffffffe000000000L, 0xffffffffffffffffL, 0x1fffffffL};
    static final long[] classMaskI = {0x0L, 0x0L, 0xffffffff00000000L, 0x80000000800000L};
    static final long[] classMaskJ = {0x0L, 0x0L, 0x0L, 0x10000040L};
    static final long[] classMaskK = {0x6010047ff180000L, 0x0L, 0x100000000000L, 0x0L};
    static final long[] classMaskL = {0x400000000L, 0x0L, 0x0L, 0x0L};
    static final long[] classMaskM = {0x0L, 0x0L, 0xffffffff00000000L, 0xffffffffffffffffL};

    /**
     * Simulates the variable-length automaton from state lastPos, with curChar at index pos. For
     * each char every live state is tested, and startPos keeps the smallest kind number accepted,
     * so lower kinds win ties. Any accepted kind becomes matchedKind ending at pos, so later,
     * longer matches overwrite earlier ones. The return value is one past the last char examined,
     * reached when no state survives or input ends.
     */
    private int runNfa(int lastPos, int pos)
    {
        // stateStack holds two halves of 7 slots; states for the next char go into the other half
        int lastUnmatched = 0;
        // New states are pushed from slot 7 while the start state is read at slot 0; stateIndex
        // counts down to lastUnmatched.
        stackSize = 7;
        int stateIndex = 1;
        stateStack[0] = lastPos;
        int startPos = Integer.MAX_VALUE;
        while (true)
        {
            // stateGeneration tags the states pushed for this char. At Integer.MAX_VALUE the marks
            // are reset instead of letting the counter wrap, which could make an old mark equal a
            // current generation.
            if (++stateGeneration == Integer.MAX_VALUE)
                resetStateSets();
            // Chars below 64 test bit curChar of a one-long mask; for curChar 36, data is 1L <<
            // 36.
            if (curChar < 64)
            {
                long data = 1L << curChar;
                do
                {
                    switch (stateStack[--stateIndex])
                    {
                        case 0:
                            // Chars in this mask accept kind 10 and push state 3, which repeats
                            // the same test, so kind 10 extends over a run of such chars.
                            if ((0x3ff000000000000L & data) != 0L)
                            {
                                if (startPos > 10)
                                    startPos = 10;
                                pushState(3);
                            }
                            else if ((0xfc00fffe00000200L & data) != 0L)
                            {
                                if (startPos > 18)
                                    startPos = 18;
                            }
                            else if ((0x2400L & data) != 0L)
                            {
                                // 0x2400 holds bits 10 and 13, so either char alone is kind 1. A
                                // 13 also pushes state 1, where a following 10 extends kind 1 to
                                // two chars.
                                if (startPos > 1)
                                    startPos = 1;
                            }
                            if (curChar == 36)
                            {
                                if (startPos > 16)
                                    startPos = 16;
                            }
                            else if (curChar == 13)
                                stateStack[stackSize++] = 1;
                            break;
                        case 1:
                            if (curChar == 10 && startPos > 1)
                                startPos = 1;
                            break;
                        case 2:
                            if (curChar == 13)
                                stateStack[stackSize++] = 1;
                            break;
                        case 3:
                            if ((0x3ff000000000000L & data) == 0L)
                                break;
                            startPos = 10;
                            pushState(3);
                            break;
                        case 4:
                            if (curChar == 36 && startPos > 16)
                                startPos = 16;
                            break;
                        case 6:
                            if ((0xfc00fffe00000200L & data) != 0L && startPos > 18)
                                startPos = 18;
                            break;
                        default:
                            break;
                    }
                }
                while (stateIndex != lastUnmatched);
            }
            else if (curChar < 128)
            {
                // Chars 64 to 127 use bit curChar - 64, because & 077 drops the 64.
                long data = 1L << (curChar & 077);
                do
                {
                    switch (stateStack[--stateIndex])
                    {
                        case 0:
                            if ((0x7fffffe87fffffeL & data) != 0L && startPos > 16)
                                startPos = 16;
                            if ((0x5ffffffffffffffeL & data) != 0L && startPos > 18)
                                startPos = 18;
                            break;
                        case 4:
                            if ((0x7fffffe87fffffeL & data) != 0L && startPos > 16)
                                startPos = 16;
                            break;
                        case 6:
                            if ((0x5ffffffffffffffeL & data) != 0L && startPos > 18)
                                startPos = 18;
                            break;
                        default:
                            break;
                    }
                }
                while (stateIndex != lastUnmatched);
            }
            else
            {
                // Other chars split into a high and a low byte; curChar 0x3041 gives hiByte 48,
                // hiIndex 0, hiBit 1L << 48, loIndex 1 and loBit 1L << 1.
                int hiByte = curChar >> 8;
                int hiIndex = hiByte >> 6;
                long hiBit = 1L << (hiByte & 077);
                int loIndex = (curChar & 0xff) >> 6;
                long loBit = 1L << (curChar & 077);
                do
                {
                    switch (stateStack[--stateIndex])
                    {
                        case 0:
                            // The classes for kinds 16, 17 and 18 are tested separately; each test
                            // only lowers startPos, so a char in several classes yields the
                            // smallest kind.
                            if (matchesClassA(hiByte, hiIndex, loIndex, hiBit, loBit) && startPos > 16)
                                startPos = 16;
                            if (matchesClassB(hiByte, hiIndex, loIndex, hiBit, loBit) && startPos > 17)
                                startPos = 17;
                            if (matchesClassC(hiByte, hiIndex, loIndex, hiBit, loBit) && startPos > 18)
                                startPos = 18;
                            break;
                        case 4:
                            if (matchesClassA(hiByte, hiIndex, loIndex, hiBit, loBit) && startPos > 16)
                                startPos = 16;
                            break;
                        case 5:
                            if (matchesClassB(hiByte, hiIndex, loIndex, hiBit, loBit) && startPos > 17)
                                startPos = 17;
                            break;
                        case 6:
                            if (matchesClassC(hiByte, hiIndex, loIndex, hiBit, loBit) && startPos > 18)
                                startPos = 18;
                            break;
                        default:
                            break;
                    }
                }
                while (stateIndex != lastUnmatched);
            }
            // Commits this char's best kind, then clears startPos so the next char is judged
            // afresh.
            if (startPos != Integer.MAX_VALUE)
            {
                matchedKind = startPos;
                matchedPos = pos;
                startPos = Integer.MAX_VALUE;
            }
            // The states just pushed become the ones to read, and the old half is reused for
            // pushes. If nothing was pushed, no longer match is possible, so pos, now one past
            // this char, is returned.
            pos++;
            stateIndex = stackSize;
            stackSize = lastUnmatched;
            if (stateIndex == (lastUnmatched = 7 - lastUnmatched))
                return pos;
            try
            {
                curChar = inputStream.readEscapedChar();
            }
            catch (IOException e)
            {
                // matchedKind and matchedPos already hold the best match, so only the count of
                // chars read is returned.
                return pos;
            }
        }
    }

    static final int[] EMPTY_INTS = new int[0];

    /**
     * A listed high byte looks its low byte up in that block's table; any other high byte is
     * decided as a whole block by classMaskA's bit for it. For 0x3041, hiByte 48 selects
     * classMaskC[1] bit 1, which is set, so the char is in the class.
     */
    private static final boolean matchesClassA(int hiByte, int hiIndex, int loIndex, long hiBit, long loBit)
    {
        return switch (hiByte)
                {
                    case 0 -> (classMaskB[loIndex] & loBit) != 0L;
                    case 48 -> (classMaskC[loIndex] & loBit) != 0L;
                    case 49 -> (classMaskD[loIndex] & loBit) != 0L;
                    case 51 -> (classMaskE[loIndex] & loBit) != 0L;
                    case 77 -> (classMaskF[loIndex] & loBit) != 0L;
                    case 215 -> (classMaskG[loIndex] & loBit) != 0L;
                    case 255 -> (classMaskH[loIndex] & loBit) != 0L;
                    default -> (classMaskA[hiIndex] & hiBit) != 0L;
                };
    }

    /**
     * Only high bytes 0, 2, 32 and 33 can be in this class; every other high byte returns false.
     */
    private static final boolean matchesClassB(int hiByte, int hiIndex, int loIndex, long hiBit, long loBit)
    {
        return switch (hiByte)
                {
                    case 0 -> (classMaskI[loIndex] & loBit) != 0L;
                    case 2 -> (classMaskJ[loIndex] & loBit) != 0L;
                    case 32 -> (classMaskK[loIndex] & loBit) != 0L;
                    case 33 -> (classMaskL[loIndex] & loBit) != 0L;
                    default -> false;
                };
    }

    /**
     * Same block scheme as matchesClassA, but with classMaskM for high byte 0 and with high bytes
     * 32 and 33 shared with matchesClassB.
     */
    private static final boolean matchesClassC(int hiByte, int hiIndex, int loIndex, long hiBit, long loBit)
    {
        return switch (hiByte)
                {
                    case 0 -> (classMaskM[loIndex] & loBit) != 0L;
                    case 32 -> (classMaskK[loIndex] & loBit) != 0L;
                    case 33 -> (classMaskL[loIndex] & loBit) != 0L;
                    case 48 -> (classMaskC[loIndex] & loBit) != 0L;
                    case 49 -> (classMaskD[loIndex] & loBit) != 0L;
                    case 51 -> (classMaskE[loIndex] & loBit) != 0L;
                    case 77 -> (classMaskF[loIndex] & loBit) != 0L;
                    case 215 -> (classMaskG[loIndex] & loBit) != 0L;
                    case 255 -> (classMaskH[loIndex] & loBit) != 0L;
                    default -> (classMaskA[hiIndex] & hiBit) != 0L;
                };
    }

    /**
     * Indexed by kind: a string is the token's fixed image, and null marks kinds 1, 10, 16, 17 and
     * 18, whose image comes from the stream. Entry 0 is the end-of-input token.
     */
    public static final String[] tokenImage2 = {"", null, "\\\\", "\\$", "\\}", "${", "}", "/-", ".", " ", null, "_", "@", "-", "sys:", "env:", null, null, null};
    public static final String[] lexStateNames = {"DEFAULT"};
    protected UnicodeCharStream inputStream;
    /**
     * One entry per automaton state 0 to 6, holding the generation in which that state was last
     * pushed.
     */
    private final int[] stateMarks = new int[7];
    /**
     * Two halves of 7 slots, alternated by runNfa between the states being read and those pushed
     * for the next char.
     */
    private final int[] stateStack = new int[2 * 7];
    /**
     * Last char read, shared by every scanning step and by the error report.
     */
    protected char curChar;

    public TokenManager(UnicodeCharStream stream)
    {
        inputStream = stream;
    }

    /**
     * Lets one manager be reused on a new stream. resetStateSets keeps a leftover mark from
     * matching a later generation.
     */
    public final void reset(UnicodeCharStream stream)
    {
        stackSize = 0;
        matchedPos = 0;
        curLexState = defaultLexState;
        inputStream = stream;
        resetStateSets();
    }

    /**
     * Generations restart at -Integer.MAX_VALUE and every mark becomes Integer.MIN_VALUE, one
     * lower, so no state counts as pushed until pushState marks it.
     */
    private void resetStateSets()
    {
        stateGeneration = -Integer.MAX_VALUE;
        int i = 7;
        while (i-- > 0)
            stateMarks[i] = Integer.MIN_VALUE;
    }

    /**
     * Must run after the match is final and the surplus chars are backed up, so the stream's image
     * and end position cover exactly the token.
     */
    protected final Token2 makeToken()
    {
        Token2 t;
        String curTokenImage, im = tokenImage2[matchedKind];

        curTokenImage = im == null ? inputStream.getImage() : im;
        int beginLine = inputStream.getBeginLine();
        int beginColumn = inputStream.getBeginColumn();
        int endLine = inputStream.getLine();
        int endColumn = inputStream.getColumn();
        t = Token2.ofKind(matchedKind, curTokenImage);
        t.beginLine = beginLine;
        t.endLine = endLine;
        t.beginColumn= beginColumn;
        t.endColumn = endColumn;
        return t;
    }

    /**
     * Only DEFAULT exists, and this value is passed to LexicalException.
     */
    int curLexState = 0;
    int defaultLexState = 0;
    /**
     * Next free push slot in stateStack.
     */
    int stackSize;
    int stateGeneration;
    /**
     * Index within the token of the last matched char.
     */
    int matchedPos;
    /**
     * Integer.MAX_VALUE means nothing has matched yet.
     */
    int matchedKind;

    /**
     * End of input before a token yields kind 0 with image "". The longest match wins and chars
     * read past it are pushed back; if nothing matched, a LexicalException reports the position
     * after the offending char.
     */
    public final Token2 getNextToken()
    {
        try
        { 
            curChar = inputStream.beginToken(); 
        }
        catch (IOException e)
        { 
            matchedKind = 0;
            return makeToken();
        } 
        matchedKind = Integer.MAX_VALUE;
        matchedPos = 0;
        TokenManager curTokenManager = this;
        // Chars with a one-char token record it at index 0 and return 1 without reading more.
        // Chars that may begin a longer fixed token go to scanFromStart with their candidate kinds
        // as bits: 36 gives bit 5, 47 bit 7, 92 bits 2 to 4, 101 bit 15 and 115 bit 14. All other
        // chars run the automaton from state 0.
        int pos = switch (curChar)
                {
                    case 32 -> curTokenManager.recordMatch(0, 9);
                    case 36 -> curTokenManager.scanFromStart(32);
                    case 45 -> curTokenManager.recordMatch(0, 13);
                    case 46 -> curTokenManager.recordMatch(0, 8);
                    case 47 -> curTokenManager.scanFromStart(128);
                    case 64 -> curTokenManager.recordMatch(0, 12);
                    case 92 -> curTokenManager.scanFromStart(28);
                    case 95 -> curTokenManager.recordMatch(0, 11);
                    case 101 -> curTokenManager.scanFromStart(32768);
                    case 115 -> curTokenManager.scanFromStart(16384);
                    case 125 -> curTokenManager.recordMatch(0, 6);
                    default -> curTokenManager.runNfa(0, 0);
                };
        if (matchedKind != Integer.MAX_VALUE)
        {
            // pos counts the chars read and matchedPos + 1 the chars matched, so the rest is
            // pushed back. For "sysx" the fourth char fails, the fallback is kind 16 at index 0
            // and pos is 4, so 3 chars are backed up, leaving a one-char token.
            if (matchedPos + 1 < pos)
                inputStream.backup(pos - matchedPos - 1);
            return makeToken();
        }
        int error_line = inputStream.getLine();
        int error_column = inputStream.getColumn();
        String error_after = null;
        boolean EOFSeen = false;
        // A one-char read probes for end of input and is pushed back straight away.
        try {
            inputStream.readEscapedChar();
            inputStream.backup(1);
        }
        catch (IOException e1)
        {
            EOFSeen = true;
            error_after = pos <= 1 ? "" : inputStream.getImage();
           // At end of input the reported position moves past the offending char: to the next line
           // for 10 or 13, otherwise one column on.
           if (curChar == '\n' || curChar == '\r')
           {
                error_line++;
                error_column = 0;
           }
            else
                error_column++;
        }
        // When input continues, one more char is backed up before error_after is taken from the
        // stream.
        if (!EOFSeen)
        {
            inputStream.backup(1);
            error_after = pos <= 1 ? "" : inputStream.getImage();
        }
        throw new LexicalException(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
    }

    /**
     * Adds a state to the next char's set at most once per generation, so a state reached from
     * several live states is scanned only once.
     */
    private void pushState(int state)
    {
        if (stateMarks[state] != stateGeneration)
        {
            stateStack[stackSize++] = state;
            stateMarks[state] = stateGeneration;
        }
    }
}
