package pearson.query;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * A character stream for {@link QueryTokenManager} that keeps the characters of the current
 * token, with their line and column, so that the token manager can back up and take the image.
 */
public class CharStream {

  /** Position in the buffer of the last character read. */
  public int bufpos = -1;
  /**
   * Capacity of buffer, bufline and bufcolumn, which always have the same length.
   */
  int bufsize;
  /**
   * Index of the current token's first character. It is 0 after every BeginToken and ReInit.
   */
  int tokenBegin;
  protected int bufline[];
  protected int bufcolumn[];

  /**
   * Line and column of the last character that entered the buffer.
   */
  protected int column = 0;
  protected int line = 1;

  protected boolean prevCharIsCR = false;
  protected boolean prevCharIsLF = false;

  protected Reader inputStream;

  protected char[] buffer;
  /**
   * Number of valid characters in the buffer. bufpos stays below it after each readChar.
   */
  protected int maxNextCharInd = 0;

  /**
   * Reads more characters into the buffer, growing it when it is full, and records the line and
   * column of each one. Throws IOException at the end of the input.
   */
  protected void FillBuff() throws IOException {
    // The buffer grows only when the characters from the current token's start fill all of it. It
    // doubles, for example from 4096 to 8192.
    if (maxNextCharInd == bufsize) {
      bufsize *= 2;
      char[] newbuffer = new char[bufsize];
      int[] newbufline = new int[bufsize];
      int[] newbufcolumn = new int[bufsize];
      System.arraycopy(buffer, 0, newbuffer, 0, maxNextCharInd);
      System.arraycopy(bufline, 0, newbufline, 0, maxNextCharInd);
      System.arraycopy(bufcolumn, 0, newbufcolumn, 0, maxNextCharInd);
      buffer = newbuffer;
      bufline = newbufline;
      bufcolumn = newbufcolumn;
    }
    // A read may return fewer characters than requested; only those are recorded.
    int i = inputStream.read(buffer, maxNextCharInd, bufsize - maxNextCharInd);
    // -1 means end of input. The reader is closed, and the IOException signals the end to readChar
    // and BeginToken.
    if (i == -1) {
      inputStream.close();
      throw new IOException();
    }
    // Positions are computed as characters enter the buffer, so characters given back by backup
    // keep their line and column when read again.
    for (int k = maxNextCharInd; k < maxNextCharInd + i; k++) {
      UpdateLineColumn(buffer[k]);
      bufline[k] = line;
      bufcolumn[k] = column;
    }
    maxNextCharInd += i;
  }

  /**
   * Starts a new token: drops the characters of the earlier tokens and returns the first character
   * of the new one.
   */
  public char BeginToken() throws IOException {
    // Characters read past bufpos, for example after backup(1), are moved to the front. With
    // maxNextCharInd 10 and bufpos 6, three characters move to indexes 0 to 2.
    int kept = maxNextCharInd - (bufpos + 1);
    System.arraycopy(buffer, bufpos + 1, buffer, 0, kept);
    System.arraycopy(bufline, bufpos + 1, bufline, 0, kept);
    System.arraycopy(bufcolumn, bufpos + 1, bufcolumn, 0, kept);
    maxNextCharInd = kept;
    bufpos = -1;
    tokenBegin = 0;
    return readChar();
  }

  protected void UpdateLineColumn(char c) {
    column++;

    if (prevCharIsLF) {
      prevCharIsLF = false;
      // A line break takes effect on the character after it: the column becomes 1 and the line
      // grows by one.
      line += (column = 1);
    } else if (prevCharIsCR) {
      prevCharIsCR = false;
      // A CR followed by an LF counts as one break, applied to the character after the LF.
      if (c == '\n') {
        prevCharIsLF = true;
      } else {
        line += (column = 1);
      }
    }

    switch (c) {
      case '\r' :
        prevCharIsCR = true;
        break;
      case '\n' :
        prevCharIsLF = true;
        break;
      default :
        break;
    }
  }

  /** Reads a character. Throws IOException at the end of the input. */
  public char readChar() throws IOException {
    // The buffer is refilled only after every buffered character is read, so characters given back
    // by backup come first.
    if (bufpos + 1 >= maxNextCharInd) {
      FillBuff();
    }
    return buffer[++bufpos];
  }

  /** Get token end column number. */
  public int getEndColumn() {
    return bufpos < 0 ? column : bufcolumn[bufpos];
  }

  /** Get token end line number. */
  public int getEndLine() {
    return bufpos < 0 ? line : bufline[bufpos];
  }

  /** Get token beginning column number. */
  public int getBeginColumn() {
    return bufpos < tokenBegin ? column : bufcolumn[tokenBegin];
  }

  /** Get token beginning line number. */
  public int getBeginLine() {
    return bufpos < tokenBegin ? line : bufline[tokenBegin];
  }

  /** Backup a number of characters. */
  public void backup(int amount) {
    // amount must not exceed the characters read since BeginToken, or bufpos moves before the
    // token.
    bufpos -= amount;
  }

  /** Constructor. */
  public CharStream(Reader dstream, int startline, int startcolumn) {
    ReInit(dstream, startline, startcolumn);
  }

  /** Constructor; a null encoding reads the stream in the platform's default charset. */
  public CharStream(InputStream dstream, String encoding, int startline, int startcolumn)
      throws UnsupportedEncodingException {
    this(encoding == null ? new InputStreamReader(dstream) : new InputStreamReader(dstream, encoding),
        startline, startcolumn);
  }

  /** Reinitialise. */
  public void ReInit(Reader dstream, int startline, int startcolumn) {
    inputStream = dstream;
    line = startline;
    // One less, because UpdateLineColumn adds one before recording; the first character gets
    // startcolumn.
    column = startcolumn - 1;

    // The arrays are allocated once and reused by later ReInit calls, keeping any growth.
    if (buffer == null) {
      bufsize = 4096;
      buffer = new char[bufsize];
      bufline = new int[bufsize];
      bufcolumn = new int[bufsize];
    }
    prevCharIsLF = prevCharIsCR = false;
    tokenBegin = maxNextCharInd = 0;
    bufpos = -1;
  }

  /** Reinitialise; a null encoding reads the stream in the platform's default charset. */
  public void ReInit(InputStream dstream, String encoding, int startline, int startcolumn)
      throws UnsupportedEncodingException {
    ReInit(encoding == null ? new InputStreamReader(dstream) : new InputStreamReader(dstream, encoding),
        startline, startcolumn);
  }

  /** Get token literal value. */
  public String GetImage() {
    // The image runs from tokenBegin to bufpos inclusive. For example, tokenBegin 0 and bufpos 2
    // give 3 characters.
    return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
  }
}
