/*
 * Declares DataSink as a pure contract of forty-one abstract methods with no fields or bodies, so
 * any implementing class has to supply every one of them. By signature the methods fall into flag
 * and enable toggles, int and array getters, byte-array reads and writes that take an array plus
 * two ints, lookups that return an int for an entry, key, tile or position, and boolean tests on a
 * record or item with an int argument.
 */
package unnamed;

/**
 * Interface members are implicitly public and abstract, so the explicit public modifiers on each
 * method below change nothing.
 */
public interface DataSink {
    public void setFlag(int mask, boolean value);
    public int readBytes(int length, byte[] buffer);
    public int addEntry(int flags, DataEntry entry);
    public int removeEntry(int flags, DataEntry entry);
    public void setEntry(DataEntry entry);
    public char[] getChars(int maxLength);
    public int findEntry(int expectedType, EntryKey key);
    public int findTile(int category, Tile tile);
    public void setEnabled(boolean enabled);
    public int getCount();
    public int getMode();
    public int getState();
    public int getLevel();
    public int getScore();
    public int getTotal();
    public int[] getValues();
    public int[] getOptions();
    public boolean isEnabled();
    public boolean isReady();
    public void setReady(boolean ready);
    public boolean isVisible();
    public int getIndex();
    public int getItem(int row);
    public void setIndex(int role);
    public void setMode(int mode);
    public void setLevel(int level);
    public void writeBytes(byte[] data, int off, int len);
    public void appendBytes(byte[] data, int start, int end);
    public void replaceBytes(byte[] data, int offset, int length);
    public int indexOf(byte[] pattern, int start);
    public boolean accepts(DataRecord entry, int type);
    public boolean rejects(DataRecord entry, int index);
    public long getTimestamp();
    public boolean acceptsItem(DataItem entry, int flags);
    public DataItem[] getRange(int start, int end);
    public Position getLocation();
    public int indexOfPosition(Position loc);
    public int lastIndexOf(Position loc);
    public byte getValue(int index);
    public byte getByte(int r);
    public byte[] getBytes(int count);
}
