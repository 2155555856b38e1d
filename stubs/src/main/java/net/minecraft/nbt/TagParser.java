// Stand-in for Minecraft's TagParser: reads SNBT as CompoundTag.toString() writes it.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(text);
        Tag tag = parser.readValue();
        parser.skipSpace();
        if (!(tag instanceof CompoundTag compound)) {
            throw parser.error("Expected compound tag");
        }
        if (parser.pos < text.length()) {
            throw parser.error("Unexpected trailing data");
        }
        return compound;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean accept(char c) {
        skipSpace();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!accept(c)) {
            throw error("Expected '" + c + "'");
        }
    }

    private Tag readValue() throws CommandSyntaxException {
        skipSpace();
        if (accept('{')) {
            CompoundTag compound = new CompoundTag();
            if (accept('}')) {
                return compound;
            }
            do {
                skipSpace();
                String key = pos < text.length() && text.charAt(pos) == '"' ? readQuoted() : readBare();
                if (key.isEmpty()) {
                    throw error("Expected key");
                }
                expect(':');
                compound.put(key, readValue());
            } while (accept(','));
            expect('}');
            return compound;
        }
        if (accept('[')) {
            ListTag list = new ListTag();
            if (accept(']')) {
                return list;
            }
            do {
                Tag element = readValue();
                if (!list.isEmpty() && element.getId() != list.getElementType()) {
                    throw error("Mixed list element types");
                }
                list.add(element);
            } while (accept(','));
            expect(']');
            return list;
        }
        // Only double-quoted strings are read here: a single quote is no bare-word character, so
        // 'a' fails with "Expected value", while Minecraft's TagParser reads single-quoted strings
        // too.
        if (pos < text.length() && text.charAt(pos) == '"') {
            return new StringTag(readQuoted());
        }
        String token = readBare();
        if (token.isEmpty()) {
            throw error("Expected value");
        }
        return typed(token);
    }

    /**
     * Only the b and d suffixes are known here, so a token such as 5s, 5L or 1.5f falls through to
     * a StringTag, where Minecraft reads short, long and float tags.
     */
    private static Tag typed(String token) {
        if (token.equals("true") || token.equals("false")) {
            return new ByteTag((byte) (token.equals("true") ? 1 : 0));
        }
        try {
            if (token.matches("-?\\d+[bB]")) {
                return new ByteTag(Byte.parseByte(token.substring(0, token.length() - 1)));
            }
            if (token.matches("-?\\d+")) {
                return new IntTag(Integer.parseInt(token));
            }
            if (token.matches("-?(\\d+\\.?\\d*|\\.\\d+)([eE]-?\\d+)?[dD]?")) {
                return new DoubleTag(Double.parseDouble(token.replaceAll("[dD]$", "")));
            }
        } catch (NumberFormatException outOfRange) {
            // Read as text, like any other bare word.
        }
        return new StringTag(token);
    }

    private String readBare() {
        int start = pos;
        while (pos < text.length() && String.valueOf(text.charAt(pos)).matches("[A-Za-z0-9._+-]")) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private String readQuoted() throws CommandSyntaxException {
        StringBuilder sb = new StringBuilder();
        pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\' && pos < text.length()) {
                c = text.charAt(pos++);
            }
            sb.append(c);
        }
        throw error("Unclosed quoted string");
    }
}
