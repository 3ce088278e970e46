/*
 * Holds a fixed table from Swing KeyStroke objects to integer codes, filled once in the static
 * initializer and read through getKeyCode. Each code is the ASCII value of the character: control
 * keys, digits, letters and some punctuation. The map is public, static and mutable, so a put made
 * anywhere changes the lookups seen by every caller.
 */
package unnamed;

import java.util.HashMap;

import javax.swing.KeyStroke;

public class KeyCodes {
	
	/**
	 * Raw HashMap shared across the program; its values are Integer objects.
	 */
	public static HashMap keyCodes =  new HashMap();
	
	static {
		// The String overload parses a key name and yields a key-pressed stroke. The char
		// overloads below yield key-typed strokes. The two kinds are different keys, so a pressed
		// A and a typed 'A' never match each other.
		keyCodes.put(KeyStroke.getKeyStroke("BACK_SPACE"), new Integer(8));
		// DELETE shares code 8 with BACK_SPACE, so a caller cannot tell the two keys apart from
		// the result.
		keyCodes.put(KeyStroke.getKeyStroke("DELETE"), new Integer(8));
		keyCodes.put(KeyStroke.getKeyStroke("ENTER"), new Integer(10));
		keyCodes.put(KeyStroke.getKeyStroke("ESCAPE"), new Integer(27));
		// Space is stored twice, as a typed ' ' and as a pressed SPACE, and both give 32.
		keyCodes.put(KeyStroke.getKeyStroke(' '), new Integer(32));
		keyCodes.put(KeyStroke.getKeyStroke("SPACE"), new Integer(32));
		keyCodes.put(KeyStroke.getKeyStroke("TAB"), new Integer(9));
		// Digits 0 to 9 map to 48 to 57, that is, 48 plus the digit.
		keyCodes.put(KeyStroke.getKeyStroke('0'),new Integer(48));
		keyCodes.put(KeyStroke.getKeyStroke('1'),new Integer(49));
		keyCodes.put(KeyStroke.getKeyStroke('2'),new Integer(50));
		keyCodes.put(KeyStroke.getKeyStroke('3'),new Integer(51));
		keyCodes.put(KeyStroke.getKeyStroke('4'),new Integer(52));
		keyCodes.put(KeyStroke.getKeyStroke('5'),new Integer(53));
		keyCodes.put(KeyStroke.getKeyStroke('6'),new Integer(54));
		keyCodes.put(KeyStroke.getKeyStroke('7'),new Integer(55));
		keyCodes.put(KeyStroke.getKeyStroke('8'),new Integer(56));
		keyCodes.put(KeyStroke.getKeyStroke('9'),new Integer(57));
		// Uppercase A to Z map to 65 to 90. Only typed strokes are stored, so each case is looked
		// up separately from the other.
		keyCodes.put(KeyStroke.getKeyStroke('A'),  new Integer(65));
		keyCodes.put(KeyStroke.getKeyStroke('B'),  new Integer(66));
		keyCodes.put(KeyStroke.getKeyStroke('C'),  new Integer(67));
		keyCodes.put(KeyStroke.getKeyStroke('D'),  new Integer(68));
		keyCodes.put(KeyStroke.getKeyStroke('E'),  new Integer(69));
		keyCodes.put(KeyStroke.getKeyStroke('F'),  new Integer(70));
		keyCodes.put(KeyStroke.getKeyStroke('G'),  new Integer(71));
		keyCodes.put(KeyStroke.getKeyStroke('H'),  new Integer(72));
		keyCodes.put(KeyStroke.getKeyStroke('I'),  new Integer(73));
		keyCodes.put(KeyStroke.getKeyStroke('J'),  new Integer(74));
		keyCodes.put(KeyStroke.getKeyStroke('K'),  new Integer(75));
		keyCodes.put(KeyStroke.getKeyStroke('L'),  new Integer(76));
		keyCodes.put(KeyStroke.getKeyStroke('M'),  new Integer(77));
		keyCodes.put(KeyStroke.getKeyStroke('N'),  new Integer(78));
		keyCodes.put(KeyStroke.getKeyStroke('O'),  new Integer(79));
		keyCodes.put(KeyStroke.getKeyStroke('P'),  new Integer(80));
		keyCodes.put(KeyStroke.getKeyStroke('Q'),  new Integer(81));
		keyCodes.put(KeyStroke.getKeyStroke('R'),  new Integer(82));
		keyCodes.put(KeyStroke.getKeyStroke('S'),  new Integer(83));
		keyCodes.put(KeyStroke.getKeyStroke('T'),  new Integer(84));
		keyCodes.put(KeyStroke.getKeyStroke('U'),  new Integer(85));
		keyCodes.put(KeyStroke.getKeyStroke('V'),  new Integer(86));
		keyCodes.put(KeyStroke.getKeyStroke('W'),  new Integer(87));
		keyCodes.put(KeyStroke.getKeyStroke('X'),  new Integer(88));
		keyCodes.put(KeyStroke.getKeyStroke('Y'),  new Integer(89));
		keyCodes.put(KeyStroke.getKeyStroke('Z'),  new Integer(90));
		// Lowercase a to z map to 97 to 122, each 32 above its uppercase code.
		keyCodes.put(KeyStroke.getKeyStroke('a'),  new Integer(97));
		keyCodes.put(KeyStroke.getKeyStroke('b'), new Integer(98));
		keyCodes.put(KeyStroke.getKeyStroke('c'), new Integer(99));
		keyCodes.put(KeyStroke.getKeyStroke('d'), new Integer(100));
		keyCodes.put(KeyStroke.getKeyStroke('e'), new Integer(101));
		keyCodes.put(KeyStroke.getKeyStroke('f'), new Integer(102));
		keyCodes.put(KeyStroke.getKeyStroke('g'), new Integer(103));
		keyCodes.put(KeyStroke.getKeyStroke('h'), new Integer(104));
		keyCodes.put(KeyStroke.getKeyStroke('i'), new Integer(105));
		keyCodes.put(KeyStroke.getKeyStroke('j'), new Integer(106));
		keyCodes.put(KeyStroke.getKeyStroke('k'), new Integer(107));
		keyCodes.put(KeyStroke.getKeyStroke('l'), new Integer(108));
		keyCodes.put(KeyStroke.getKeyStroke('m'), new Integer(109));
		keyCodes.put(KeyStroke.getKeyStroke('n'), new Integer(110));
		keyCodes.put(KeyStroke.getKeyStroke('o'), new Integer(111));
		keyCodes.put(KeyStroke.getKeyStroke('p'), new Integer(112));
		keyCodes.put(KeyStroke.getKeyStroke('q'), new Integer(113));
		keyCodes.put(KeyStroke.getKeyStroke('r'), new Integer(114));
		keyCodes.put(KeyStroke.getKeyStroke('s'), new Integer(115));
		keyCodes.put(KeyStroke.getKeyStroke('t'), new Integer(116));
		keyCodes.put(KeyStroke.getKeyStroke('u'), new Integer(117));
		keyCodes.put(KeyStroke.getKeyStroke('v'), new Integer(118));
		keyCodes.put(KeyStroke.getKeyStroke('w'), new Integer(119));
		keyCodes.put(KeyStroke.getKeyStroke('x'), new Integer(120));
		keyCodes.put(KeyStroke.getKeyStroke('y'), new Integer(121));
		keyCodes.put(KeyStroke.getKeyStroke('z'), new Integer(122));
		// Only the listed punctuation is mapped; other characters, such as '.' or '/', get 0 from
		// getKeyCode. Each code is the character's ASCII value, for example '(' is 40.
		keyCodes.put(KeyStroke.getKeyStroke('!'),  new Integer(33));
		keyCodes.put(KeyStroke.getKeyStroke('?'), new Integer(63));
		keyCodes.put(KeyStroke.getKeyStroke('"'), new Integer(34));
		keyCodes.put(KeyStroke.getKeyStroke('#'), new Integer(35));
		keyCodes.put(KeyStroke.getKeyStroke('$'), new Integer(36));
		keyCodes.put(KeyStroke.getKeyStroke('&'), new Integer(38));
		keyCodes.put(KeyStroke.getKeyStroke('*'), new Integer(42));
		keyCodes.put(KeyStroke.getKeyStroke('\''), new Integer(39));
		keyCodes.put(KeyStroke.getKeyStroke('+'), new Integer(43));
		keyCodes.put(KeyStroke.getKeyStroke('-'), new Integer(45));
		keyCodes.put(KeyStroke.getKeyStroke('@'), new Integer(64));
		keyCodes.put(KeyStroke.getKeyStroke(','), new Integer(44));
		keyCodes.put(KeyStroke.getKeyStroke(';'), new Integer(59));
		keyCodes.put(KeyStroke.getKeyStroke('<'), new Integer(60));
		keyCodes.put(KeyStroke.getKeyStroke('='), new Integer(61));
		keyCodes.put(KeyStroke.getKeyStroke('>'), new Integer(62));
		keyCodes.put(KeyStroke.getKeyStroke('('), new Integer(40));
		keyCodes.put(KeyStroke.getKeyStroke(')'), new Integer(41));
	}
	
	/**
	 * Lookup uses KeyStroke equality, so the stroke must match a stored one in kind, key and
	 * modifiers. Anything else, including null, returns 0 instead of throwing.
	 */
	public static int getKeyCode(KeyStroke ks) {
		if (keyCodes.get(ks) == null) {
			return 0;
		} else {
			return ((Integer) keyCodes.get(ks)).intValue();
		}
	}
}
