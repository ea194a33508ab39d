/*
 * Reads characters from a Reader, decodes backslash-u escapes and records the line and column of
 * each character. Raw characters come from a 4096-char input buffer refilled by readChar. Decoded
 * characters go into a circular buffer whose parallel lines and columns arrays share the index
 * bufferPos, while tokenStart marks where the current token began. beginToken starts a token and
 * readEscapedChar extends it. backup pushes characters back so later reads replay them from the
 * buffer. getImage and the line/column getters describe the current token, and ensureCapacity and
 * expandBuffer make room without losing it.
 */
package com.dorlera.util;

import java.io.IOException;
import java.io.Reader;

public final class UnicodeCharStream {
    /**
     * Maps one hex digit of either case to 0 to 15, so 'B' gives 11; any other char throws
     * IOException, which readEscapedChar turns into an Error.
     */
    static final int hexValue(final char c) throws IOException {
        switch (c)
        {
            case '0':
                return 0;
            case '1':
                return 1;
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;

            case 'a':
            case 'A':
                return 10;
            case 'b':
            case 'B':
                return 11;
            case 'c':
            case 'C':
                return 12;
            case 'd':
            case 'D':
                return 13;
            case 'e':
            case 'E':
                return 14;
            case 'f':
            case 'F':
                return 15;
        }

        // not a hex digit
        throw new IOException();
    }

    /**
     * This is the index of the last char handed out; -1 makes the first pre-increment land on 0.
     */
    public int bufferPos = -1;

    /**
     * bufferSize is the length of buffer, lines and columns; reaching bufferEnd triggers
     * ensureCapacity; tokenStart indexes the token's first char.
     */
    int bufferSize;
    int bufferEnd;
    int tokenStart;

    /**
     * lines[i] and columns[i] give the position of buffer[i].
     */
    protected int             lines[];

    protected int             columns[];

    protected int             column            = 0;

    protected int             line              = 1;

    /**
     * These flags delay the line increment until the char after a break, so a carriage return
     * followed by a newline counts as one break.
     */
    protected boolean         lastWasCarriageReturn = false;

    protected boolean         lastWasNewline        = false;

    protected Reader          reader;

    protected char            inputBuffer[];

    protected char            buffer[];

    /**
     * inputFill counts the valid chars in inputBuffer, and inputPos indexes the last one returned.
     */
    protected int             inputFill         = 0;

    protected int             inputPos          = -1;

    /**
     * This counts chars pushed back by backup that are replayed from buffer before any new input
     * is read.
     */
    protected int             backupCount       = 0;

    protected int             tabSize           = 8;

    /**
     * Grows all three arrays by 2048 and moves the token to index 0. With wrapAround the token
     * runs from tokenStart to the array end and continues from 0. For example, with size 4096,
     * tokenStart 4000 and bufferPos 50, 96 chars and then 50 are copied, and bufferPos becomes
     * 146, the next free slot.
     */
    protected final void expandBuffer(final boolean wrapAround) {
        final char[] newbuffer = new char[bufferSize + 2048];
        final int newlines[] = new int[bufferSize + 2048];
        final int newcolumns[] = new int[bufferSize + 2048];

        try {
            if (wrapAround)
            {
                System.arraycopy(buffer, tokenStart, newbuffer, 0, bufferSize - tokenStart);
                System.arraycopy(buffer, 0, newbuffer, bufferSize - tokenStart, bufferPos);
                buffer = newbuffer;

                System.arraycopy(lines, tokenStart, newlines, 0, bufferSize - tokenStart);
                System.arraycopy(lines, 0, newlines, bufferSize - tokenStart, bufferPos);
                lines = newlines;

                System.arraycopy(columns, tokenStart, newcolumns, 0, bufferSize - tokenStart);
                System.arraycopy(columns, 0, newcolumns, bufferSize - tokenStart, bufferPos);
                columns = newcolumns;

                bufferPos += bufferSize - tokenStart;
            }
            else
            {
                System.arraycopy(buffer, tokenStart, newbuffer, 0, bufferSize - tokenStart);
                buffer = newbuffer;

                System.arraycopy(lines, tokenStart, newlines, 0, bufferSize - tokenStart);
                lines = newlines;

                System.arraycopy(columns, tokenStart, newcolumns, 0, bufferSize - tokenStart);
                columns = newcolumns;

                bufferPos -= tokenStart;
            }
        }
        catch (final Throwable t)
        {
            throw new Error(t.getMessage());
        }

        // Either way the token now starts at 0 and writing may continue to the new array end.
        bufferSize += 2048;
        bufferEnd = bufferSize;
        tokenStart = 0;
    }

    /**
     * When inputBuffer is exhausted it is refilled; a full buffer (4096) restarts at index 0,
     * otherwise new data is appended after what it holds.
     */
    protected final char readChar() throws IOException {
        if (++inputPos >= inputFill)
        {
            if (inputFill == 4096)
            {
                inputPos = 0;
                inputFill = 0;
            }

            try
            {
                final int i = reader.read(inputBuffer, inputFill, 4096 - inputFill);

                // End of stream closes the reader and is reported as an IOException, like any read
                // failure.
                if (i == -1)
                {
                    reader.close();
                    throw new IOException();
                }
                else
                {
                    inputFill += i;
                }
            }
            catch (final IOException e)
            {
                // Undoes the slot reserved for the unread char; backup(0) only wraps a negative
                // index to the array end. At slot 0 the current position is stored instead, so
                // getLine and getColumn stay defined.
                if (bufferPos != 0)
                {
                    --bufferPos;
                    backup(0);
                }
                else
                {
                    lines[bufferPos] = line;
                    columns[bufferPos] = column;
                }

                throw e;
            }
        }

        return inputBuffer[inputPos];
    }

    /**
     * Replayed chars let the token start at the next buffered slot; otherwise the buffer is
     * treated as empty and the token begins at index 0.
     */
    public final char beginToken() throws IOException {
        if (backupCount > 0)
        {
            --backupCount;

            if (++bufferPos == bufferSize)
            {
                bufferPos = 0;
            }

            tokenStart = bufferPos;

            return buffer[bufferPos];
        }

        tokenStart = 0;
        bufferPos = -1;

        return readEscapedChar();
    }

    /**
     * Runs when bufferPos reaches bufferEnd. At the array end it wraps to 0 when more than 2048
     * slots lie before the token, or else grows. After a wrap it may write up to tokenStart, and
     * it grows with wrapAround once the remaining gap is under 2048.
     */
    protected final void ensureCapacity() {
        if (bufferEnd == bufferSize)
        {
            if (tokenStart > 2048)
            {
                bufferPos = 0;
                bufferEnd = tokenStart;
            }
            else
            {
                expandBuffer(false);
            }
        }
        else if (bufferEnd > tokenStart)
        {
            bufferEnd = bufferSize;
        }
        else if ((tokenStart - bufferEnd) < 2048)
        {
            expandBuffer(true);
        }
        else
        {
            bufferEnd = tokenStart;
        }
    }

    /**
     * Must run after the char is stored at bufferPos, since it records that slot's position;
     * column is incremented before use, so it counts from 1.
     */
    protected final void updateLineColumn(final char c) {
        column++;

        if (lastWasNewline)
        {
            lastWasNewline = false;
            column = 1;
            line++;
        }
        else if (lastWasCarriageReturn)
        {
            lastWasCarriageReturn = false;

            // For a carriage return followed by a newline, the newline keeps the same line and
            // sets lastWasNewline, so the increment happens once, on the following char.
            if (c == '\n')
            {
                lastWasNewline = true;
            }
            else
            {
                column = 1;
                line++;
            }
        }

        switch (c)
        {
            case '\r':
                lastWasCarriageReturn = true;
                break;
            case '\n':
                lastWasNewline = true;
                break;
            case  '\t':
                column--;
                // Tabs move to the next multiple of tabSize; with column 2 before the tab and
                // tabSize 8, the tab gets column 8.
                column += (tabSize - column % tabSize);
                break;
            default:
                break;
        }

        lines[bufferPos] = line;
        columns[bufferPos] = column;
    }

    /**
     * Returns the next decoded char, replaying pushed-back chars first.
     */
    public final char readEscapedChar() throws IOException {
        if (backupCount > 0)
        {
            --backupCount;

            if (++bufferPos == bufferSize)
            {
                bufferPos = 0;
            }

            return buffer[bufferPos];
        }

        // Counts consecutive backslashes, including the first.
        int backups = 1;
        char c;

        if (++bufferPos == bufferEnd)
        {
            ensureCapacity();
        }

        buffer[bufferPos] = c = readChar();

        if (c == '\\')
        {
            updateLineColumn(c);

            while (true)
            {
                if (++bufferPos == bufferEnd)
                {
                    ensureCapacity();
                }

                try
                {
                    buffer[bufferPos] = c = readChar();

                    if (c == '\\')
                    {
                        backups++;
                        updateLineColumn(c);
                    }
                    else
                    {
                        break;
                    }
                }
                catch (final IOException e)
                {
                    // If input ends inside a run of backslashes, the first one is returned and the
                    // rest are replayed.
                    if (backups > 1)
                    {
                        backup(backups - 1);
                    }

                    return '\\';
                }
            }

            updateLineColumn(c);

            // Only an odd number of backslashes lets the last one start an escape; two backslashes
            // followed by u are an escaped backslash and a plain u.
            if ((c == 'u') && ((backups & 1) == 1))
            {
                // Steps back onto the last backslash's slot, so the decoded char replaces the
                // escape in the buffer.
                if (--bufferPos < 0)
                {
                    bufferPos = bufferSize - 1;
                }

                try
                {
                    // Skip any further 'u' characters of the escape sequence
                    c = readChar();
                    // Several u chars may follow the backslash; each extra one adds one column.
                    for (; c == 'u'; )
                    {
                        column++;
                        c = readChar();
                    }

                    // Decode the four hex digits
                    buffer[bufferPos] = c = (char) ((hexValue(c)) << 12 | (hexValue(readChar())) << 8
                        | (hexValue(readChar())) << 4 | hexValue(readChar()));

                    // The four hex digits add four columns; digits 0, 0, 4, 1 decode to 0x0041.
                    column += 4;
                }
                catch (final IOException e)
                {
                    // A missing or non-hex digit, or end of input inside an escape, aborts with an
                    // Error carrying the position.
                    throw new Error("Invalid escape character at line " + line + " column " + column
                        + ".");
                }

                if (backups == 1)
                {
                    return c;
                }
                else
                {
                    // With three backslashes and an escape, the first backslash is returned now
                    // and the second plus the decoded char are replayed.
                    backup(backups - 1);

                    return '\\';
                }
            }
            else
            {
                // Returns the first backslash and replays the rest of the run plus the char that
                // ended it.
                backup(backups);

                return '\\';
            }
        }
        else
        {
            updateLineColumn(c);

            return c;
        }
    }

    public final int getColumn() {
        return columns[bufferPos];
    }

    public final int getLine() {
        return lines[bufferPos];
    }

    public final int getBeginColumn() {
        return columns[tokenStart];
    }

    public final int getBeginLine() {
        return lines[tokenStart];
    }

    /**
     * Moves bufferPos back around the circular buffer; amount 0 only turns -1 into bufferSize - 1.
     */
    public final void backup(final int amount) {
        backupCount += amount;
        if ((bufferPos -= amount) < 0)
        {
            bufferPos += bufferSize;
        }
    }

    public UnicodeCharStream(final Reader dstream, final int startline, final int startcolumn,
        final int buffersize)
    {
        reader = dstream;
        line = startline;
        // Stored one less because updateLineColumn increments first, so the first char gets
        // startcolumn.
        column = startcolumn - 1;

        bufferSize = buffersize;
        bufferEnd = buffersize;

        buffer = new char[buffersize];
        lines = new int[buffersize];
        columns = new int[buffersize];

        inputBuffer = new char[4096];
    }

    public UnicodeCharStream(final Reader dstream, final int startline, final int startcolumn) {
        this(dstream, startline, startcolumn, 4096);
    }

    public final void reInit(final Reader dstream, final int startline, final int startcolumn) {
        final int buffersize = 4096;

        reader = dstream;
        line = startline;
        column = startcolumn - 1;

        // Arrays are kept when they already have length 4096; every position is reset so the next
        // read starts from an empty buffer.
        if ((buffer == null) || (buffersize != buffer.length))
        {
            bufferSize = buffersize;
            bufferEnd = buffersize;

            buffer = new char[buffersize];
            lines = new int[buffersize];
            columns = new int[buffersize];

            inputBuffer = new char[4096];
        }

        lastWasCarriageReturn = false;
        lastWasNewline = false;
        inputFill = 0;
        backupCount = 0;
        tokenStart = 0;
        bufferPos = -1;
        inputPos = -1;
    }

    /**
     * Token text runs from tokenStart to bufferPos inclusive. If the token wrapped, the buffer's
     * tail is joined with its head; size 4096, tokenStart 4090 and bufferPos 3 give 6 + 4 = 10
     * chars.
     */
    public final String getImage() {
        return (bufferPos >= tokenStart) ? new String(buffer, tokenStart, bufferPos - tokenStart + 1)
            : new String(buffer, tokenStart, bufferSize - tokenStart)
                + new String(buffer, 0, bufferPos + 1);
    }
}
