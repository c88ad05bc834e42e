package jsonreader;

/**
 * The kind of the next token in a JSON stream.
 */
public enum JsonTokenType {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
