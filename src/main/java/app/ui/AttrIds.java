/*
 * Stores fixed lookup data: int arrays styleableAttrs1 through styleableAttrs135, each an ordered
 * set of attribute ids, and int fields named styleableAttrsNIndexK that hold a position K inside
 * set N. A caller gets one id by reading a set at the position held in the index field with the
 * same set number, so styleableAttrs26[styleableAttrs26Index9] yields 2130968761. Nothing is
 * computed; every value comes from a field initializer that runs once, when the class is first
 * initialized. All fields are public, static and not final, so every reader shares one copy and
 * any assignment is seen everywhere.
 */
package app.ui;

/**
 * Attribute id sets for styled views, together with the index of each attribute within its set.
 */
public abstract class AttrIds {

	/**
	 * Each index field holds the number that follows "Index" in its name, and that number is a
	 * position in the set whose number follows "styleableAttrs", not in any other set. Every index
	 * field here is below the length of its own set, so reading that set with it cannot throw.
	 * Traced: styleableAttrs26 has 42 entries, and position 9 holds 2130968761.
	 */
	public static int styleableAttrs26Index9 = 9;
	/**
	 * Set 71 holds 16843191 to 16843194 at positions 1 to 4, so this index reads 16843194; set 74
	 * holds the same four values at positions 0 to 3, where styleableAttrs74Index3 reaches the
	 * same id. An id's position depends on its set, so an index from one set must not be applied
	 * to another.
	 */
	public static int styleableAttrs71Index4 = 4;
	/**
	 * Sets 80 and 81 differ only at position 0: here it reads 16843958, while
	 * styleableAttrs81Index0 reads 16842804. Positions 1 and 2 of both sets hold 16844159 and
	 * 2130969273.
	 */
	public static int styleableAttrs80Index0 = 0;
	/**
	 * Set 109 rises from 2130968888 to 2130968898 but skips 2130968893, so from position 5 onward
	 * a position is no longer the value minus 2130968888: position 8 holds 2130968897, not
	 * 2130968896. The skipped value sits at position 8 of set 71, reached by
	 * styleableAttrs71Index8.
	 */
	public static int styleableAttrs109Index8 = 8;
	/**
	 * Set 122 counts up by one through its first thirteen entries, starting at 2130969673, so
	 * position 8 reads 2130969681.
	 */
	public static int styleableAttrs122Index8 = 8;
	/**
	 * Set 125, with 67 entries, keeps 2130968702 to 2130968712 at positions 7 to 17; position 17
	 * is the last of that run and holds 2130968712.
	 */
	public static int styleableAttrs125Index17 = 17;
	public static int styleableAttrs26Index10 = 10;
	public static int styleableAttrs71Index5 = 5;
	/**
	 * Position 1 of both set 80 and set 81 holds 16844159, so this field and
	 * styleableAttrs81Index1 resolve to the same id from two separate arrays.
	 */
	public static int styleableAttrs80Index1 = 1;
	public static int styleableAttrs109Index9 = 9;
	public static int styleableAttrs122Index9 = 9;
	public static int styleableAttrs125Index18 = 18;
	public static int styleableAttrs26Index11 = 11;
	public static int styleableAttrs71Index6 = 6;
	public static int styleableAttrs80Index2 = 2;
	/**
	 * Position 10 of set 122 reads 2130969683; within the first thirteen entries, position k holds
	 * 2130969673 plus k.
	 */
	public static int styleableAttrs122Index10 = 10;
	public static int styleableAttrs125Index19 = 19;
	/**
	 * Set 128 has 8 entries, each with a matching index field here, from position 0 (16842804) to
	 * position 7 (2130968668).
	 */
	public static int styleableAttrs128Index0 = 0;
	public static int styleableAttrs26Index12 = 12;
	public static int styleableAttrs71Index7 = 7;
	public static int styleableAttrs122Index11 = 11;
	public static int styleableAttrs125Index20 = 20;
	public static int styleableAttrs128Index1 = 1;
	/**
	 * Set 19 has 12 entries in rising order, and every position 0 to 11 has an index field;
	 * position 0 reads 2130968659 and position 11 reads 2130969846.
	 */
	public static int styleableAttrs19Index0 = 0;
	public static int styleableAttrs26Index13 = 13;
	public static int styleableAttrs71Index8 = 8;
	/**
	 * 16842804 is position 0 of sets 16, 17, 26, 81, 126 and 128, so this field,
	 * styleableAttrs26Index0, styleableAttrs126Index0 and styleableAttrs128Index0 all read that
	 * one id from four different arrays.
	 */
	public static int styleableAttrs81Index0 = 0;
	/**
	 * Position 0 of set 111 is 16842766, which is also position 0 of set 125, read through
	 * styleableAttrs125Index0. Set 111 has 22 entries, and its highest index field here, 21, reads
	 * 2130969825.
	 */
	public static int styleableAttrs111Index0 = 0;
	public static int styleableAttrs122Index12 = 12;
	public static int styleableAttrs125Index21 = 21;
	public static int styleableAttrs128Index2 = 2;
	public static int styleableAttrs19Index1 = 1;
	public static int styleableAttrs26Index14 = 14;
	public static int styleableAttrs71Index9 = 9;
	public static int styleableAttrs81Index1 = 1;
	public static int styleableAttrs111Index2 = 2;
	public static int styleableAttrs122Index13 = 13;
	public static int styleableAttrs125Index22 = 22;
	public static int styleableAttrs128Index3 = 3;
	public static int styleableAttrs19Index2 = 2;
	public static int styleableAttrs26Index15 = 15;
	public static int styleableAttrs71Index10 = 10;
	public static int styleableAttrs81Index2 = 2;
	public static int styleableAttrs111Index3 = 3;
	public static int styleableAttrs122Index14 = 14;
	public static int styleableAttrs125Index23 = 23;
	public static int styleableAttrs128Index4 = 4;
	public static int styleableAttrs19Index3 = 3;
	public static int styleableAttrs26Index16 = 16;
	public static int styleableAttrs71Index11 = 11;
	public static int styleableAttrs111Index4 = 4;
	public static int styleableAttrs122Index15 = 15;
	public static int styleableAttrs125Index24 = 24;
	public static int styleableAttrs128Index5 = 5;
	public static int styleableAttrs19Index4 = 4;
	public static int styleableAttrs26Index17 = 17;
	public static int styleableAttrs71Index12 = 12;
	public static int styleableAttrs111Index5 = 5;
	public static int styleableAttrs122Index16 = 16;
	public static int styleableAttrs125Index25 = 25;
	public static int styleableAttrs128Index6 = 6;
	public static int styleableAttrs19Index5 = 5;
	public static int styleableAttrs26Index18 = 18;
	public static int styleableAttrs71Index13 = 13;
	/**
	 * Set 83 has five entries and one index field per position 0 to 4; position 0 reads 2130969292
	 * and position 4 reads 2130969794.
	 */
	public static int styleableAttrs83Index0 = 0;
	public static int styleableAttrs111Index6 = 6;
	public static int styleableAttrs122Index17 = 17;
	public static int styleableAttrs125Index26 = 26;
	public static int styleableAttrs128Index7 = 7;
	public static int styleableAttrs19Index6 = 6;
	public static int styleableAttrs26Index19 = 19;
	public static int styleableAttrs71Index14 = 14;
	public static int styleableAttrs83Index1 = 1;
	public static int styleableAttrs111Index7 = 7;
	public static int styleableAttrs122Index18 = 18;
	public static int styleableAttrs125Index27 = 27;
	public static int styleableAttrs19Index7 = 7;
	public static int styleableAttrs26Index20 = 20;
	/**
	 * Set 47 holds only the first entry of set 45, so this field and styleableAttrs47Index0 both
	 * read 2130968680 from different arrays; set 45 also has 2130968681 at position 1.
	 */
	public static int styleableAttrs45Index0 = 0;
	public static int styleableAttrs71Index15 = 15;
	public static int styleableAttrs83Index2 = 2;
	public static int styleableAttrs111Index8 = 8;
	public static int styleableAttrs122Index19 = 19;
	public static int styleableAttrs125Index28 = 28;
	public static int styleableAttrs19Index8 = 8;
	public static int styleableAttrs26Index21 = 21;
	public static int styleableAttrs45Index1 = 1;
	public static int styleableAttrs71Index16 = 16;
	public static int styleableAttrs83Index3 = 3;
	public static int styleableAttrs111Index9 = 9;
	public static int styleableAttrs122Index20 = 20;
	public static int styleableAttrs125Index29 = 29;
	public static int styleableAttrs19Index9 = 9;
	public static int styleableAttrs26Index22 = 22;
	/**
	 * Set 71 has 21 entries; positions 19 and 20 hold 2130969651 and 2130969652, and 20 is the
	 * highest valid position. An index of 21 would throw ArrayIndexOutOfBoundsException.
	 */
	public static int styleableAttrs71Index19 = 19;
	public static int styleableAttrs83Index4 = 4;
	public static int styleableAttrs111Index10 = 10;
	public static int styleableAttrs122Index21 = 21;
	public static int styleableAttrs125Index30 = 30;
	public static int styleableAttrs19Index10 = 10;
	public static int styleableAttrs26Index23 = 23;
	public static int styleableAttrs71Index20 = 20;
	public static int styleableAttrs111Index11 = 11;
	public static int styleableAttrs122Index22 = 22;
	public static int styleableAttrs125Index31 = 31;
	public static int styleableAttrs19Index11 = 11;
	public static int styleableAttrs26Index24 = 24;
	public static int styleableAttrs47Index0 = 0;
	public static int styleableAttrs111Index12 = 12;
	public static int styleableAttrs122Index23 = 23;
	public static int styleableAttrs125Index32 = 32;
	public static int styleableAttrs26Index25 = 25;
	/**
	 * Set 72 shares 2130969591 and 2130969613 with set 27, but they sit at positions 1 and 2 here
	 * and at 4 and 6 in set 27; position 0 here reads 2130968754.
	 */
	public static int styleableAttrs72Index0 = 0;
	public static int styleableAttrs111Index13 = 13;
	public static int styleableAttrs122Index24 = 24;
	public static int styleableAttrs125Index33 = 33;
	public static int styleableAttrs26Index26 = 26;
	/**
	 * Set 48 has two entries; position 0 reads 2130969179 and position 1 reads 2130969274.
	 */
	public static int styleableAttrs48Index0 = 0;
	public static int styleableAttrs72Index1 = 1;
	public static int styleableAttrs111Index14 = 14;
	public static int styleableAttrs122Index25 = 25;
	public static int styleableAttrs125Index34 = 34;
	public static int styleableAttrs26Index27 = 27;
	public static int styleableAttrs48Index1 = 1;
	public static int styleableAttrs72Index2 = 2;
	public static int styleableAttrs111Index15 = 15;
	public static int styleableAttrs125Index35 = 35;
	public static int styleableAttrs26Index28 = 28;
	public static int styleableAttrs111Index16 = 16;
	/**
	 * Position 0 of set 123 is 16842901, the same id that set 26 keeps at position 1, read by
	 * styleableAttrs26Index1, so an index value cannot be carried from one set to another.
	 */
	public static int styleableAttrs123Index0 = 0;
	public static int styleableAttrs125Index36 = 36;
	/**
	 * Position 0 of set 23 holds 16843039, the same id as position 0 of set 113 and position 4 of
	 * set 26.
	 */
	public static int styleableAttrs23Index0 = 0;
	public static int styleableAttrs26Index29 = 29;
	/**
	 * Set 73 has ten entries; position 1 reads 2130968920, the first of four consecutive ids at
	 * positions 1 to 4.
	 */
	public static int styleableAttrs73Index1 = 1;
	public static int styleableAttrs111Index17 = 17;
	public static int styleableAttrs123Index1 = 1;
	public static int styleableAttrs125Index37 = 37;
	public static int styleableAttrs23Index1 = 1;
	public static int styleableAttrs26Index30 = 30;
	public static int styleableAttrs73Index2 = 2;
	public static int styleableAttrs111Index18 = 18;
	public static int styleableAttrs123Index2 = 2;
	public static int styleableAttrs125Index38 = 38;
	public static int styleableAttrs23Index2 = 2;
	public static int styleableAttrs26Index31 = 31;
	/**
	 * Set 51 has three entries, with an index field for each; position 0 reads 16843017 and
	 * position 2 reads 2130969094.
	 */
	public static int styleableAttrs51Index0 = 0;
	public static int styleableAttrs73Index3 = 3;
	public static int styleableAttrs111Index19 = 19;
	public static int styleableAttrs123Index3 = 3;
	public static int styleableAttrs125Index39 = 39;
	public static int styleableAttrs23Index3 = 3;
	public static int styleableAttrs26Index32 = 32;
	public static int styleableAttrs51Index1 = 1;
	public static int styleableAttrs73Index4 = 4;
	public static int styleableAttrs111Index20 = 20;
	public static int styleableAttrs123Index4 = 4;
	public static int styleableAttrs125Index40 = 40;
	public static int styleableAttrs23Index4 = 4;
	public static int styleableAttrs26Index33 = 33;
	public static int styleableAttrs51Index2 = 2;
	/**
	 * Position 6 of set 73 reads 2130969538; the entries jump to it from 2130969461 at position 5,
	 * so positions cannot be worked out from values.
	 */
	public static int styleableAttrs73Index6 = 6;
	public static int styleableAttrs111Index21 = 21;
	public static int styleableAttrs123Index5 = 5;
	public static int styleableAttrs125Index41 = 41;
	public static int styleableAttrs23Index5 = 5;
	public static int styleableAttrs26Index34 = 34;
	public static int styleableAttrs73Index7 = 7;
	public static int styleableAttrs123Index6 = 6;
	public static int styleableAttrs125Index42 = 42;
	public static int styleableAttrs23Index6 = 6;
	public static int styleableAttrs26Index35 = 35;
	public static int styleableAttrs73Index8 = 8;
	public static int styleableAttrs123Index7 = 7;
	public static int styleableAttrs125Index43 = 43;
	public static int styleableAttrs23Index7 = 7;
	public static int styleableAttrs26Index36 = 36;
	/**
	 * Position 9 is the last of set 73's ten entries and reads 2130969874, which still fits a Java
	 * int because it is below 2147483647.
	 */
	public static int styleableAttrs73Index9 = 9;
	/**
	 * Set 113 starts with 16843039, as set 23 does, so this field and styleableAttrs23Index0 read
	 * the same id; set 113 has eight entries, and its last, position 7, is 2130969359.
	 */
	public static int styleableAttrs113Index0 = 0;
	public static int styleableAttrs123Index8 = 8;
	public static int styleableAttrs125Index44 = 44;
	public static int styleableAttrs23Index8 = 8;
	public static int styleableAttrs26Index37 = 37;
	public static int styleableAttrs113Index1 = 1;
	public static int styleableAttrs123Index9 = 9;
	public static int styleableAttrs125Index45 = 45;
	public static int styleableAttrs23Index9 = 9;
	public static int styleableAttrs26Index39 = 39;
	/**
	 * Set 74 has ten entries and an index field for each position 0 to 9; position 0 reads
	 * 16843191, the id that set 71 holds at position 1.
	 */
	public static int styleableAttrs74Index0 = 0;
	public static int styleableAttrs113Index2 = 2;
	public static int styleableAttrs123Index10 = 10;
	public static int styleableAttrs125Index46 = 46;
	public static int styleableAttrs23Index10 = 10;
	public static int styleableAttrs26Index40 = 40;
	public static int styleableAttrs74Index1 = 1;
	public static int styleableAttrs113Index3 = 3;
	/**
	 * Position 12 of set 123 reads 2130969082. Set 123's positions 12 to 15 (2130969082,
	 * 2130969091, 2130969708, 2130969763) also appear in set 17, but there they sit at positions
	 * 16, 17, 20 and 21.
	 */
	public static int styleableAttrs123Index12 = 12;
	public static int styleableAttrs125Index47 = 47;
	public static int styleableAttrs23Index11 = 11;
	public static int styleableAttrs26Index41 = 41;
	public static int styleableAttrs74Index2 = 2;
	public static int styleableAttrs113Index4 = 4;
	/**
	 * Position 14 of set 123 reads 2130969708, the third of the four ids it shares with set 17.
	 */
	public static int styleableAttrs123Index14 = 14;
	public static int styleableAttrs125Index48 = 48;
	public static int styleableAttrs23Index12 = 12;
	public static int styleableAttrs74Index3 = 3;
	public static int styleableAttrs113Index5 = 5;
	public static int styleableAttrs125Index49 = 49;
	public static int styleableAttrs23Index13 = 13;
	/**
	 * Set 27 has seven entries and one index field per position 0 to 6; position 0 reads
	 * 2130968755.
	 */
	public static int styleableAttrs27Index0 = 0;
	public static int styleableAttrs74Index4 = 4;
	/**
	 * Set 102 holds only 2130969349, so 0 is its only valid position; the same id is at position 1
	 * of set 30, reached by styleableAttrs30Index1.
	 */
	public static int styleableAttrs102Index0 = 0;
	public static int styleableAttrs113Index6 = 6;
	/**
	 * Set 124 holds the single id 2130969758, so 0 is its only valid position.
	 */
	public static int styleableAttrs124Index0 = 0;
	public static int styleableAttrs125Index50 = 50;
	public static int styleableAttrs23Index14 = 14;
	public static int styleableAttrs27Index1 = 1;
	public static int styleableAttrs74Index5 = 5;
	public static int styleableAttrs113Index7 = 7;
	public static int styleableAttrs125Index51 = 51;
	public static int styleableAttrs23Index15 = 15;
	public static int styleableAttrs27Index2 = 2;
	public static int styleableAttrs74Index6 = 6;
	/**
	 * Set 103 has two entries: position 0 reads 2130969413 and position 1 reads 2130969844.
	 */
	public static int styleableAttrs103Index0 = 0;
	/**
	 * Set 125 has 67 entries, so valid positions run from 0 to 66; position 0 reads 16842766 and
	 * position 66, the last, reads 2130969666.
	 */
	public static int styleableAttrs125Index0 = 0;
	public static int styleableAttrs125Index52 = 52;
	public static int styleableAttrs23Index16 = 16;
	public static int styleableAttrs27Index3 = 3;
	public static int styleableAttrs74Index7 = 7;
	public static int styleableAttrs103Index1 = 1;
	public static int styleableAttrs125Index1 = 1;
	public static int styleableAttrs125Index53 = 53;
	/**
	 * Set 11 has eight entries, with an index field for every position 0 to 7. Position 0 reads
	 * 16842964 and position 3 reads 2130968969, an id that set 71 holds at position 9 and set 113
	 * at position 6.
	 */
	public static int styleableAttrs11Index0 = 0;
	public static int styleableAttrs23Index17 = 17;
	public static int styleableAttrs27Index4 = 4;
	public static int styleableAttrs74Index8 = 8;
	public static int styleableAttrs125Index2 = 2;
	public static int styleableAttrs125Index54 = 54;
	public static int styleableAttrs11Index1 = 1;
	public static int styleableAttrs23Index18 = 18;
	public static int styleableAttrs27Index5 = 5;
	public static int styleableAttrs74Index9 = 9;
	public static int styleableAttrs125Index3 = 3;
	public static int styleableAttrs125Index55 = 55;
	public static int styleableAttrs11Index2 = 2;
	public static int styleableAttrs23Index19 = 19;
	public static int styleableAttrs27Index6 = 6;
	public static int styleableAttrs125Index4 = 4;
	public static int styleableAttrs125Index56 = 56;
	public static int styleableAttrs11Index3 = 3;
	public static int styleableAttrs23Index20 = 20;
	public static int styleableAttrs125Index5 = 5;
	public static int styleableAttrs125Index59 = 59;
	public static int styleableAttrs11Index4 = 4;
	/**
	 * Sets 76, 78 and 120 overlap: set 76 is 2130968726, 2130968748, 2130969843; set 78 drops the
	 * middle entry; set 120 holds only 2130969843. So 2130969843 is at position 2 in set 76 but at
	 * position 1 in set 78.
	 */
	public static int styleableAttrs76Index0 = 0;
	/**
	 * Set 107 holds only 2130968687, read at position 0.
	 */
	public static int styleableAttrs107Index0 = 0;
	public static int styleableAttrs125Index6 = 6;
	public static int styleableAttrs125Index60 = 60;
	public static int styleableAttrs11Index5 = 5;
	/**
	 * Set 29 holds 2130968795 at position 0 and 2130968798 at position 1.
	 */
	public static int styleableAttrs29Index0 = 0;
	public static int styleableAttrs76Index1 = 1;
	public static int styleableAttrs125Index7 = 7;
	public static int styleableAttrs125Index61 = 61;
	public static int styleableAttrs11Index6 = 6;
	public static int styleableAttrs29Index1 = 1;
	public static int styleableAttrs76Index2 = 2;
	public static int styleableAttrs125Index8 = 8;
	public static int styleableAttrs125Index62 = 62;
	public static int styleableAttrs11Index7 = 7;
	/**
	 * Position 0 of set 26 reads 16842804. Inserting or removing an entry in set 26 shifts every
	 * later entry, so each styleableAttrs26 index past that point would then read a different id:
	 * after an insert at position 0, styleableAttrs26Index9 would read 2130968757 instead of
	 * 2130968761.
	 */
	public static int styleableAttrs26Index0 = 0;
	/**
	 * Set 70 has three entries; position 0 reads 16843296, which set 108 holds at position 2.
	 */
	public static int styleableAttrs70Index0 = 0;
	public static int styleableAttrs109Index0 = 0;
	public static int styleableAttrs122Index0 = 0;
	public static int styleableAttrs125Index9 = 9;
	public static int styleableAttrs125Index63 = 63;
	public static int styleableAttrs26Index1 = 1;
	/**
	 * Set 30 has three entries, 2130968796, 2130969349 and 2130969592, at positions 0, 1 and 2.
	 */
	public static int styleableAttrs30Index0 = 0;
	public static int styleableAttrs70Index1 = 1;
	public static int styleableAttrs109Index1 = 1;
	public static int styleableAttrs122Index1 = 1;
	public static int styleableAttrs125Index10 = 10;
	public static int styleableAttrs125Index64 = 64;
	public static int styleableAttrs26Index3 = 3;
	public static int styleableAttrs30Index1 = 1;
	public static int styleableAttrs70Index2 = 2;
	/**
	 * Position 0 of set 78 reads 2130968726, the same id that styleableAttrs76Index0 reads from
	 * set 76.
	 */
	public static int styleableAttrs78Index0 = 0;
	public static int styleableAttrs109Index2 = 2;
	public static int styleableAttrs122Index2 = 2;
	public static int styleableAttrs125Index11 = 11;
	public static int styleableAttrs125Index65 = 65;
	/**
	 * Set 13 holds three consecutive ids, 2130969266 to 2130969268, with an index field for each
	 * of positions 0 to 2.
	 */
	public static int styleableAttrs13Index0 = 0;
	public static int styleableAttrs26Index4 = 4;
	public static int styleableAttrs30Index2 = 2;
	public static int styleableAttrs78Index1 = 1;
	public static int styleableAttrs109Index3 = 3;
	public static int styleableAttrs122Index3 = 3;
	public static int styleableAttrs125Index12 = 12;
	public static int styleableAttrs125Index66 = 66;
	public static int styleableAttrs13Index1 = 1;
	public static int styleableAttrs26Index5 = 5;
	public static int styleableAttrs71Index0 = 0;
	public static int styleableAttrs109Index4 = 4;
	public static int styleableAttrs122Index4 = 4;
	public static int styleableAttrs125Index13 = 13;
	public static int styleableAttrs13Index2 = 2;
	public static int styleableAttrs26Index6 = 6;
	public static int styleableAttrs71Index1 = 1;
	/**
	 * Set 79 holds 2130969594 and 2130969597; the same pair sits at positions 37 and 38 of set 26
	 * and 57 and 58 of set 125.
	 */
	public static int styleableAttrs79Index0 = 0;
	public static int styleableAttrs109Index5 = 5;
	public static int styleableAttrs122Index5 = 5;
	public static int styleableAttrs125Index14 = 14;
	/**
	 * Set 126 has three entries, each with an index field here: 16842804 at position 0, then
	 * 2130968981 and 2130968982.
	 */
	public static int styleableAttrs126Index0 = 0;
	public static int styleableAttrs26Index7 = 7;
	public static int styleableAttrs71Index2 = 2;
	public static int styleableAttrs79Index1 = 1;
	public static int styleableAttrs109Index6 = 6;
	public static int styleableAttrs122Index6 = 6;
	public static int styleableAttrs125Index15 = 15;
	public static int styleableAttrs126Index1 = 1;
	public static int styleableAttrs26Index8 = 8;
	public static int styleableAttrs71Index3 = 3;
	public static int styleableAttrs109Index7 = 7;
	public static int styleableAttrs122Index7 = 7;
	public static int styleableAttrs125Index16 = 16;
	/**
	 * Position 2 is the last of set 126's three entries and reads 2130968982.
	 */
	public static int styleableAttrs126Index2 = 2;

	/**
	 * Set 1 holds 29 ids in rising order. Six of them, 2130968871 to 2130968876 at positions 3 to
	 * 8, are also at positions 5 to 10 of set 127, and five others reappear in set 5.
	 */
	public static int[] styleableAttrs1 = new int[]{
			2130968658,
			2130968666,
			2130968667,
			2130968871,
			2130968872,
			2130968873,
			2130968874,
			2130968875,
			2130968876,
			2130968914,
			2130968937,
			2130968938,
			2130968969,
			2130969103,
			2130969110,
			2130969118,
			2130969119,
			2130969123,
			2130969144,
			2130969168,
			2130969291,
			2130969456,
			2130969515,
			2130969527,
			2130969528,
			2130969659,
			2130969663,
			2130969793,
			2130969807
	};
	/**
	 * Sets 2 and 3 each hold one id, so 0 is their only valid position; 16842931 here is also the
	 * first entry of sets 40, 65 and 96.
	 */
	public static int[] styleableAttrs2 = new int[]{
			16842931
	};
	/**
	 * 16843071 also appears in sets 25, 35, 36, 38, 125 and 128: at position 0 in set 25, 3 in set
	 * 125 and 4 in set 128.
	 */
	public static int[] styleableAttrs3 = new int[]{
			16843071
	};
	/**
	 * Set 4 is empty: its length is 0, so reading any position throws
	 * ArrayIndexOutOfBoundsException and a loop over it runs zero times.
	 */
	public static int[] styleableAttrs4 = new int[]{
	};
	/**
	 * Set 5 has six ids; each one except 2130968806 at position 2 also belongs to set 1, where
	 * they sit at positions 0, 1, 13, 26 and 28.
	 */
	public static int[] styleableAttrs5 = new int[]{
			2130968658,
			2130968666,
			2130968806,
			2130969103,
			2130969663,
			2130969807
	};
	public static int[] styleableAttrs6 = new int[]{
			2130968993,
			2130969150
	};
	/**
	 * Set 7 has eight entries; its first, 16842994, is also at position 1 of sets 121 and 135.
	 */
	public static int[] styleableAttrs7 = new int[]{
			16842994,
			2130968721,
			2130968722,
			2130969280,
			2130969281,
			2130969451,
			2130969607,
			2130969611
	};
	/**
	 * Sets 8 and 116 list the same six ids in the same order, but they are two distinct array
	 * objects: writing into one leaves the other unchanged, and == between them is false.
	 */
	public static int[] styleableAttrs8 = new int[]{
			16843036,
			16843156,
			16843157,
			16843158,
			16843532,
			16843533
	};
	/**
	 * Set 9 ends with 16843161, which set 10 holds at position 0 and set 117 holds as its only
	 * entry.
	 */
	public static int[] styleableAttrs9 = new int[]{
			16842960,
			16843161
	};
	public static int[] styleableAttrs10 = new int[]{
			16843161,
			16843849,
			16843850,
			16843851
	};
	public static int[] styleableAttrs11 = new int[]{
			16842964,
			16843919,
			16844096,
			2130968969,
			2130968994,
			2130969270,
			2130969271,
			2130969649
	};
	public static int[] styleableAttrs12 = new int[]{
			2130969643,
			2130969644,
			2130969646,
			2130969647
	};
	public static int[] styleableAttrs13 = new int[]{
			2130969266,
			2130969267,
			2130969268
	};
	public static int[] styleableAttrs14 = new int[]{
			16843033,
			2130969633,
			2130969791,
			2130969792
	};
	public static int[] styleableAttrs15 = new int[]{
			16843074,
			2130969787,
			2130969788,
			2130969789
	};
	public static int[] styleableAttrs16 = new int[]{
			16842804,
			16843117,
			16843118,
			16843119,
			16843120,
			16843666,
			16843667
	};
	/**
	 * Set 17 has 22 entries; position 19 holds 2130969273, the id at position 2 of sets 80 and 81.
	 */
	public static int[] styleableAttrs17 = new int[]{
			16842804,
			2130968647,
			2130968648,
			2130968649,
			2130968650,
			2130968651,
			2130968950,
			2130968951,
			2130968952,
			2130968953,
			2130968955,
			2130968956,
			2130968957,
			2130968958,
			2130968973,
			2130969050,
			2130969082,
			2130969091,
			2130969194,
			2130969273,
			2130969708,
			2130969763
	};
	/**
	 * Set 18 is the longest set, with 127 entries, so any index into it must lie between 0 and
	 * 126. Its second id, 16842926, is also the first of set 86.
	 */
	public static int[] styleableAttrs18 = new int[]{
			16842839,
			16842926,
			2130968581,
			2130968582,
			2130968583,
			2130968584,
			2130968585,
			2130968586,
			2130968587,
			2130968588,
			2130968589,
			2130968590,
			2130968591,
			2130968592,
			2130968593,
			2130968595,
			2130968596,
			2130968597,
			2130968598,
			2130968599,
			2130968600,
			2130968601,
			2130968602,
			2130968603,
			2130968604,
			2130968605,
			2130968606,
			2130968607,
			2130968608,
			2130968609,
			2130968610,
			2130968611,
			2130968612,
			2130968613,
			2130968618,
			2130968623,
			2130968624,
			2130968625,
			2130968626,
			2130968645,
			2130968696,
			2130968714,
			2130968715,
			2130968716,
			2130968717,
			2130968718,
			2130968724,
			2130968725,
			2130968753,
			2130968763,
			2130968819,
			2130968820,
			2130968821,
			2130968823,
			2130968824,
			2130968825,
			2130968826,
			2130968843,
			2130968845,
			2130968856,
			2130968886,
			2130968932,
			2130968933,
			2130968934,
			2130968940,
			2130968945,
			2130968962,
			2130968963,
			2130968966,
			2130968967,
			2130968968,
			2130969118,
			2130969136,
			2130969276,
			2130969277,
			2130969278,
			2130969279,
			2130969282,
			2130969283,
			2130969284,
			2130969285,
			2130969286,
			2130969287,
			2130969288,
			2130969289,
			2130969290,
			2130969484,
			2130969485,
			2130969486,
			2130969514,
			2130969516,
			2130969537,
			2130969539,
			2130969540,
			2130969541,
			2130969584,
			2130969587,
			2130969588,
			2130969589,
			2130969621,
			2130969622,
			2130969671,
			2130969731,
			2130969733,
			2130969734,
			2130969735,
			2130969737,
			2130969738,
			2130969739,
			2130969740,
			2130969751,
			2130969752,
			2130969809,
			2130969810,
			2130969812,
			2130969813,
			2130969848,
			2130969862,
			2130969863,
			2130969864,
			2130969865,
			2130969866,
			2130969867,
			2130969868,
			2130969869,
			2130969870,
			2130969871
	};
	public static int[] styleableAttrs19 = new int[]{
			2130968659,
			2130968670,
			2130968671,
			2130968673,
			2130968674,
			2130968675,
			2130969120,
			2130969121,
			2130969361,
			2130969463,
			2130969845,
			2130969846
	};
	public static int[] styleableAttrs20 = new int[]{
			16843065,
			2130969108,
			2130969145,
			2130969412,
			2130969600,
			2130969602,
			2130969821,
			2130969824,
			2130969826
	};
	/**
	 * Set 21 has 12 entries and ends with 2130969477, 2130969479 and 2130969480, which sets 23 and
	 * 57 also contain.
	 */
	public static int[] styleableAttrs21 = new int[]{
			2130968668,
			2130968969,
			2130969011,
			2130969012,
			2130969013,
			2130969014,
			2130969015,
			2130969111,
			2130969455,
			2130969477,
			2130969479,
			2130969480
	};
	public static int[] styleableAttrs22 = new int[]{
			16843072,
			2130969162
	};
	/**
	 * Set 23 has 22 entries; positions 13 to 19 repeat the whole of set 57 in the same order, so
	 * styleableAttrs23Index13 reads 2130969318, which set 57 keeps at position 0. Its last two
	 * entries, 2130969594 and 2130969597, form set 79.
	 */
	public static int[] styleableAttrs23 = new int[]{
			16843039,
			16843040,
			16843840,
			2130968668,
			2130968682,
			2130968683,
			2130968684,
			2130968685,
			2130968686,
			2130968688,
			2130968689,
			2130968690,
			2130969097,
			2130969318,
			2130969319,
			2130969320,
			2130969477,
			2130969479,
			2130969480,
			2130969483,
			2130969594,
			2130969597
	};
	public static int[] styleableAttrs24 = new int[]{
			2130968627
	};
	/**
	 * Set 25 has 13 entries; five of them, 2130968877, 2130968878, 2130968880, 2130968881 and
	 * 2130968883, also occur in set 110, which puts 2130968879 and 2130968882 between them.
	 */
	public static int[] styleableAttrs25 = new int[]{
			16843071,
			16843072,
			2130968729,
			2130968730,
			2130968731,
			2130968733,
			2130968734,
			2130968735,
			2130968877,
			2130968878,
			2130968880,
			2130968881,
			2130968883
	};
	/**
	 * Set 26 has 42 entries in rising order, so valid positions run from 0 to 41; positions 36 to
	 * 38 hold 2130969556, 2130969594 and 2130969597, which set 71 holds at 16 to 18 and set 75 at
	 * 7 to 9.
	 */
	public static int[] styleableAttrs26 = new int[]{
			16842804,
			16842901,
			16842904,
			16842923,
			16843039,
			16843087,
			16843237,
			2130968756,
			2130968757,
			2130968761,
			2130968762,
			2130968764,
			2130968765,
			2130968766,
			2130968768,
			2130968769,
			2130968770,
			2130968771,
			2130968772,
			2130968773,
			2130968774,
			2130968779,
			2130968780,
			2130968781,
			2130968783,
			2130968799,
			2130968800,
			2130968801,
			2130968802,
			2130968803,
			2130968804,
			2130968805,
			2130968983,
			2130969109,
			2130969124,
			2130969128,
			2130969556,
			2130969594,
			2130969597,
			2130969604,
			2130969753,
			2130969768
	};
	public static int[] styleableAttrs27 = new int[]{
			2130968755,
			2130968775,
			2130968776,
			2130968777,
			2130969591,
			2130969612,
			2130969613
	};
	public static int[] styleableAttrs28 = new int[]{
			2130969146,
			2130969148,
			2130969149
	};
	public static int[] styleableAttrs29 = new int[]{
			2130968795,
			2130968798
	};
	public static int[] styleableAttrs30 = new int[]{
			2130968796,
			2130969349,
			2130969592
	};
	/**
	 * Set 31 has 23 entries; 2130969793 at position 18 is also at position 27 of set 1 and
	 * position 21 of set 127.
	 */
	public static int[] styleableAttrs31 = new int[]{
			2130968810,
			2130968811,
			2130968812,
			2130968884,
			2130968996,
			2130968997,
			2130968998,
			2130968999,
			2130969000,
			2130969001,
			2130969002,
			2130969003,
			2130969010,
			2130969093,
			2130969364,
			2130969579,
			2130969581,
			2130969650,
			2130969793,
			2130969795,
			2130969796,
			2130969803,
			2130969808
	};
	public static int[] styleableAttrs32 = new int[]{
			2130969204,
			2130969205
	};
	/**
	 * Set 33 starts with 16843173, which is the first entry of set 55 and position 2 of set 93.
	 */
	public static int[] styleableAttrs33 = new int[]{
			16843173,
			16843551,
			16844359,
			2130968628,
			2130969190
	};
	public static int[] styleableAttrs34 = new int[]{
			16843015,
			2130968719,
			2130968726,
			2130968727
	};
	/**
	 * Set 35 has 123 entries and shares its first thirteen, in order, with set 38; from position
	 * 13 on the two differ, because set 38 has 16843189 and 16843190 there while set 35 goes on
	 * with 16843551.
	 */
	public static int[] styleableAttrs35 = new int[]{
			16842948,
			16842960,
			16842972,
			16842996,
			16842997,
			16842999,
			16843000,
			16843001,
			16843002,
			16843039,
			16843040,
			16843071,
			16843072,
			16843551,
			16843552,
			16843553,
			16843554,
			16843555,
			16843556,
			16843557,
			16843558,
			16843559,
			16843560,
			16843701,
			16843702,
			16843770,
			16843840,
			2130968632,
			2130968633,
			2130968677,
			2130968678,
			2130968679,
			2130968749,
			2130968866,
			2130968867,
			2130968949,
			2130969062,
			2130969063,
			2130969064,
			2130969065,
			2130969066,
			2130969067,
			2130969068,
			2130969069,
			2130969070,
			2130969071,
			2130969072,
			2130969073,
			2130969074,
			2130969076,
			2130969077,
			2130969078,
			2130969079,
			2130969080,
			2130969206,
			2130969207,
			2130969208,
			2130969209,
			2130969210,
			2130969211,
			2130969212,
			2130969213,
			2130969214,
			2130969215,
			2130969216,
			2130969217,
			2130969218,
			2130969219,
			2130969220,
			2130969221,
			2130969222,
			2130969223,
			2130969224,
			2130969225,
			2130969226,
			2130969227,
			2130969228,
			2130969229,
			2130969230,
			2130969231,
			2130969232,
			2130969233,
			2130969234,
			2130969235,
			2130969236,
			2130969237,
			2130969238,
			2130969239,
			2130969240,
			2130969241,
			2130969242,
			2130969243,
			2130969244,
			2130969245,
			2130969246,
			2130969247,
			2130969248,
			2130969249,
			2130969250,
			2130969251,
			2130969253,
			2130969254,
			2130969255,
			2130969256,
			2130969257,
			2130969258,
			2130969259,
			2130969260,
			2130969261,
			2130969264,
			2130969269,
			2130969445,
			2130969446,
			2130969492,
			2130969499,
			2130969507,
			2130969531,
			2130969532,
			2130969533,
			2130969829,
			2130969831,
			2130969833,
			2130969853
	};
	/**
	 * Set 36 has 114 entries, positions 0 to 113; like sets 35, 38 and 63 it starts with 16842948,
	 * but its next id is 16842965 rather than 16842960, so positions cannot be carried between
	 * these sets.
	 */
	public static int[] styleableAttrs36 = new int[]{
			16842948,
			16842965,
			16842966,
			16842967,
			16842968,
			16842969,
			16842972,
			16842996,
			16842997,
			16842998,
			16842999,
			16843000,
			16843001,
			16843002,
			16843039,
			16843040,
			16843071,
			16843072,
			16843699,
			16843700,
			16843701,
			16843702,
			16843840,
			16844091,
			16844092,
			2130968677,
			2130968678,
			2130968679,
			2130968749,
			2130968787,
			2130968788,
			2130968789,
			2130968790,
			2130968791,
			2130968863,
			2130968866,
			2130968867,
			2130969062,
			2130969063,
			2130969064,
			2130969065,
			2130969066,
			2130969067,
			2130969068,
			2130969069,
			2130969070,
			2130969071,
			2130969072,
			2130969073,
			2130969074,
			2130969076,
			2130969077,
			2130969078,
			2130969079,
			2130969080,
			2130969198,
			2130969206,
			2130969207,
			2130969208,
			2130969209,
			2130969210,
			2130969211,
			2130969212,
			2130969213,
			2130969214,
			2130969215,
			2130969216,
			2130969217,
			2130969218,
			2130969219,
			2130969220,
			2130969221,
			2130969222,
			2130969223,
			2130969224,
			2130969225,
			2130969226,
			2130969227,
			2130969228,
			2130969229,
			2130969230,
			2130969231,
			2130969232,
			2130969233,
			2130969234,
			2130969235,
			2130969236,
			2130969237,
			2130969238,
			2130969239,
			2130969240,
			2130969241,
			2130969242,
			2130969243,
			2130969244,
			2130969245,
			2130969246,
			2130969247,
			2130969248,
			2130969249,
			2130969250,
			2130969251,
			2130969253,
			2130969254,
			2130969255,
			2130969256,
			2130969257,
			2130969258,
			2130969259,
			2130969260,
			2130969261,
			2130969264,
			2130969265,
			2130969269
	};
	public static int[] styleableAttrs37 = new int[]{
			2130968869,
			2130969506
	};
	/**
	 * Set 38 has 121 entries, so valid positions run from 0 to 120.
	 */
	public static int[] styleableAttrs38 = new int[]{
			16842948,
			16842960,
			16842972,
			16842996,
			16842997,
			16842999,
			16843000,
			16843001,
			16843002,
			16843039,
			16843040,
			16843071,
			16843072,
			16843189,
			16843190,
			16843551,
			16843552,
			16843553,
			16843554,
			16843555,
			16843556,
			16843557,
			16843558,
			16843559,
			16843560,
			16843701,
			16843702,
			16843770,
			16843840,
			2130968576,
			2130968632,
			2130968633,
			2130968677,
			2130968678,
			2130968679,
			2130968749,
			2130968866,
			2130968867,
			2130968930,
			2130968949,
			2130969062,
			2130969063,
			2130969064,
			2130969065,
			2130969066,
			2130969067,
			2130969068,
			2130969069,
			2130969070,
			2130969071,
			2130969072,
			2130969073,
			2130969074,
			2130969076,
			2130969077,
			2130969078,
			2130969079,
			2130969080,
			2130969206,
			2130969207,
			2130969208,
			2130969209,
			2130969210,
			2130969211,
			2130969212,
			2130969213,
			2130969214,
			2130969215,
			2130969216,
			2130969217,
			2130969218,
			2130969219,
			2130969220,
			2130969221,
			2130969222,
			2130969223,
			2130969225,
			2130969226,
			2130969227,
			2130969228,
			2130969229,
			2130969230,
			2130969231,
			2130969232,
			2130969233,
			2130969234,
			2130969235,
			2130969236,
			2130969237,
			2130969238,
			2130969239,
			2130969240,
			2130969241,
			2130969242,
			2130969243,
			2130969244,
			2130969245,
			2130969246,
			2130969248,
			2130969249,
			2130969250,
			2130969251,
			2130969253,
			2130969254,
			2130969255,
			2130969256,
			2130969257,
			2130969258,
			2130969259,
			2130969260,
			2130969261,
			2130969264,
			2130969269,
			2130969445,
			2130969446,
			2130969492,
			2130969499,
			2130969507,
			2130969533,
			2130969831,
			2130969833
	};
	public static int[] styleableAttrs39 = new int[]{
			2130969189,
			2130969648
	};
	public static int[] styleableAttrs40 = new int[]{
			16842931,
			2130969201,
			2130969202,
			2130969203,
			2130969252,
			2130969262,
			2130969263
	};
	public static int[] styleableAttrs41 = new int[]{
			2130968643,
			2130968908,
			2130968909,
			2130968910,
			2130968911,
			2130968912,
			2130968913,
			2130968915,
			2130968916,
			2130968917,
			2130969409
	};
	public static int[] styleableAttrs42 = new int[]{
			2130968639,
			2130968640,
			2130968676,
			2130968818,
			2130968954,
			2130969096,
			2130969620,
			2130969775
	};
	/**
	 * Set 43 holds just 2130968969, an id that sets 1, 11, 21, 44, 46, 71, 94, 96 and 113 also
	 * contain, each at its own position.
	 */
	public static int[] styleableAttrs43 = new int[]{
			2130968969
	};
	public static int[] styleableAttrs44 = new int[]{
			2130968809,
			2130968969,
			2130969004,
			2130969109,
			2130969604,
			2130969608
	};
	public static int[] styleableAttrs45 = new int[]{
			2130968680,
			2130968681
	};
	/**
	 * Set 46 has 37 entries; positions 6 to 27 hold 22 consecutive ids, 2130969016 to 2130969037,
	 * so within that run position k holds 2130969010 plus k.
	 */
	public static int[] styleableAttrs46 = new int[]{
			16842766,
			2130968668,
			2130968669,
			2130968695,
			2130968969,
			2130968983,
			2130969016,
			2130969017,
			2130969018,
			2130969019,
			2130969020,
			2130969021,
			2130969022,
			2130969023,
			2130969024,
			2130969025,
			2130969026,
			2130969027,
			2130969028,
			2130969029,
			2130969030,
			2130969031,
			2130969032,
			2130969033,
			2130969034,
			2130969035,
			2130969036,
			2130969037,
			2130969109,
			2130969122,
			2130969363,
			2130969522,
			2130969556,
			2130969594,
			2130969597,
			2130969604,
			2130969842
	};
	public static int[] styleableAttrs47 = new int[]{
			2130968680
	};
	public static int[] styleableAttrs48 = new int[]{
			2130969179,
			2130969274
	};
	public static int[] styleableAttrs49 = new int[]{
			2130969083,
			2130969084,
			2130969085,
			2130969086,
			2130969087,
			2130969088,
			2130969089
	};
	public static int[] styleableAttrs50 = new int[]{
			16844082,
			16844083,
			16844095,
			16844143,
			16844144,
			2130969081,
			2130969090,
			2130969091,
			2130969092,
			2130969839
	};
	public static int[] styleableAttrs51 = new int[]{
			16843017,
			16843264,
			2130969094
	};
	public static int[] styleableAttrs52 = new int[]{
			16842755,
			16842960,
			16842961
	};
	/**
	 * Set 53 is set 52 without its middle entry 16842960, so 16842961 is at position 2 in set 52
	 * but at position 1 in set 53.
	 */
	public static int[] styleableAttrs53 = new int[]{
			16842755,
			16842961
	};
	public static int[] styleableAttrs54 = new int[]{
			16843165,
			16843166,
			16843169,
			16843170,
			16843171,
			16843172,
			16843265,
			16843275,
			16844048,
			16844049,
			16844050,
			16844051
	};
	public static int[] styleableAttrs55 = new int[]{
			16843173,
			16844052
	};
	public static int[] styleableAttrs56 = new int[]{
			2130968630,
			2130968691,
			2130968713,
			2130968885,
			2130968905,
			2130969137,
			2130969138,
			2130969139,
			2130969140,
			2130969474,
			2130969558,
			2130969564,
			2130969575,
			2130969855
	};
	public static int[] styleableAttrs57 = new int[]{
			2130969318,
			2130969319,
			2130969320,
			2130969477,
			2130969479,
			2130969480,
			2130969483
	};
	public static int[] styleableAttrs58 = new int[]{
			16843551,
			16843552,
			16843553,
			16843554,
			16843555,
			16843556,
			16843557,
			16843558,
			16843559,
			16843560,
			16843770,
			16843840,
			2130968907,
			2130969095,
			2130969445,
			2130969447,
			2130969829,
			2130969831,
			2130969833
	};
	/**
	 * Sets 59 and 61 each have 21 entries and agree on the first 16; then set 59 ends with
	 * 2130969857 to 2130969861 and set 61 with 2130969856 to 2130969860, so position 16 reads a
	 * different id in each.
	 */
	public static int[] styleableAttrs59 = new int[]{
			16843551,
			16843554,
			16843555,
			16843556,
			16843557,
			16843558,
			16843559,
			16843560,
			16843770,
			16843840,
			2130968907,
			2130969095,
			2130969445,
			2130969447,
			2130969831,
			2130969833,
			2130969857,
			2130969858,
			2130969859,
			2130969860,
			2130969861
	};
	public static int[] styleableAttrs60 = new int[]{
			2130968907,
			2130968949,
			2130969095,
			2130969187,
			2130969447,
			2130969492,
			2130969494,
			2130969495,
			2130969496,
			2130969497,
			2130969614,
			2130969831
	};
	public static int[] styleableAttrs61 = new int[]{
			16843551,
			16843554,
			16843555,
			16843556,
			16843557,
			16843558,
			16843559,
			16843560,
			16843770,
			16843840,
			2130968907,
			2130969095,
			2130969445,
			2130969447,
			2130969831,
			2130969833,
			2130969856,
			2130969857,
			2130969858,
			2130969859,
			2130969860
	};
	public static int[] styleableAttrs62 = new int[]{
			2130969095,
			2130969447,
			2130969448,
			2130969449,
			2130969465,
			2130969467,
			2130969468,
			2130969836,
			2130969837,
			2130969838,
			2130969850,
			2130969851,
			2130969852
	};
	public static int[] styleableAttrs63 = new int[]{
			16842948,
			16842996,
			16842997,
			16842999,
			16843000,
			16843001,
			16843002,
			16843701,
			16843702,
			2130968677,
			2130968678,
			2130968679,
			2130968749,
			2130968866,
			2130968867,
			2130969206,
			2130969207,
			2130969208,
			2130969209,
			2130969210,
			2130969211,
			2130969212,
			2130969213,
			2130969214,
			2130969215,
			2130969216,
			2130969217,
			2130969218,
			2130969219,
			2130969220,
			2130969221,
			2130969222,
			2130969223,
			2130969224,
			2130969225,
			2130969226,
			2130969227,
			2130969228,
			2130969229,
			2130969230,
			2130969231,
			2130969232,
			2130969233,
			2130969234,
			2130969235,
			2130969236,
			2130969237,
			2130969238,
			2130969239,
			2130969241,
			2130969242,
			2130969243,
			2130969244,
			2130969245,
			2130969246,
			2130969247,
			2130969248,
			2130969249,
			2130969250,
			2130969251,
			2130969253,
			2130969254,
			2130969255,
			2130969256,
			2130969257,
			2130969258,
			2130969259,
			2130969260,
			2130969261,
			2130969264,
			2130969269,
			2130969362,
			2130969366,
			2130969411,
			2130969415
	};
	public static int[] styleableAttrs64 = new int[]{
			16842927,
			16842948,
			16843046,
			16843047,
			16843048,
			2130968938,
			2130968943,
			2130969367,
			2130969603
	};
	public static int[] styleableAttrs65 = new int[]{
			16842931,
			16842996,
			16842997,
			16843137
	};
	public static int[] styleableAttrs66 = new int[]{
			2130969143,
			2130969147
	};
	public static int[] styleableAttrs67 = new int[]{
			16843436,
			16843437
	};
	public static int[] styleableAttrs68 = new int[]{
			2130968661,
			2130968662,
			2130968663,
			2130968664
	};
	public static int[] styleableAttrs69 = new int[]{
			2130969321,
			2130969322,
			2130969323,
			2130969324,
			2130969325,
			2130969326
	};
	public static int[] styleableAttrs70 = new int[]{
			16843296,
			2130969609,
			2130969610
	};
	/**
	 * Set 71 has 21 entries; positions 0, 6 and 7 hold the three ids of set 133, and positions 1
	 * to 4 hold the first four ids of set 74.
	 */
	public static int[] styleableAttrs71 = new int[]{
			16842964,
			16843191,
			16843192,
			16843193,
			16843194,
			16843237,
			2130968668,
			2130968669,
			2130968893,
			2130968969,
			2130969123,
			2130969125,
			2130969126,
			2130969127,
			2130969129,
			2130969130,
			2130969556,
			2130969594,
			2130969597,
			2130969651,
			2130969652
	};
	public static int[] styleableAttrs72 = new int[]{
			2130968754,
			2130969591,
			2130969613
	};
	public static int[] styleableAttrs73 = new int[]{
			16843277,
			2130968920,
			2130968921,
			2130968922,
			2130968923,
			2130969461,
			2130969538,
			2130969872,
			2130969873,
			2130969874
	};
	public static int[] styleableAttrs74 = new int[]{
			16843191,
			16843192,
			16843193,
			16843194,
			2130969160,
			2130969172,
			2130969173,
			2130969180,
			2130969181,
			2130969185
	};
	public static int[] styleableAttrs75 = new int[]{
			16843237,
			2130968732,
			2130968756,
			2130968758,
			2130968759,
			2130968760,
			2130968761,
			2130969556,
			2130969594,
			2130969597,
			2130969645,
			2130969651,
			2130969652
	};
	public static int[] styleableAttrs76 = new int[]{
			2130968726,
			2130968748,
			2130969843
	};
	public static int[] styleableAttrs77 = new int[]{
			2130968939,
			2130968941,
			2130968942,
			2130968944,
			2130969195
	};
	public static int[] styleableAttrs78 = new int[]{
			2130968726,
			2130969843
	};
	public static int[] styleableAttrs79 = new int[]{
			2130969594,
			2130969597
	};
	public static int[] styleableAttrs80 = new int[]{
			16843958,
			16844159,
			2130969273
	};
	public static int[] styleableAttrs81 = new int[]{
			16842804,
			16844159,
			2130969273
	};
	public static int[] styleableAttrs82 = new int[]{
			2130968797,
			2130969188
	};
	public static int[] styleableAttrs83 = new int[]{
			2130969292,
			2130969294,
			2130969455,
			2130969660,
			2130969794
	};
	public static int[] styleableAttrs84 = new int[]{
			16842766,
			16842960,
			16843156,
			16843230,
			16843231,
			16843232
	};
	/**
	 * Set 85 has 23 entries; its second entry, 16842766, is the first of sets 46, 84, 111 and 125.
	 */
	public static int[] styleableAttrs85 = new int[]{
			16842754,
			16842766,
			16842960,
			16843014,
			16843156,
			16843230,
			16843231,
			16843233,
			16843234,
			16843235,
			16843236,
			16843237,
			16843375,
			2130968594,
			2130968614,
			2130968616,
			2130968629,
			2130968870,
			2130969129,
			2130969130,
			2130969464,
			2130969601,
			2130969815
	};
	public static int[] styleableAttrs86 = new int[]{
			16842926,
			16843052,
			16843053,
			16843054,
			16843055,
			16843056,
			16843057,
			2130969520,
			2130969653
	};
	public static int[] styleableAttrs87 = new int[]{
			2130969416,
			2130969417,
			2130969418,
			2130969419,
			2130969420,
			2130969421
	};
	public static int[] styleableAttrs88 = new int[]{
			2130968632,
			2130968633,
			2130968949,
			2130969444,
			2130969446,
			2130969492,
			2130969531,
			2130969532,
			2130969533,
			2130969831
	};
	public static int[] styleableAttrs89 = new int[]{
			2130969466,
			2130969469
	};
	public static int[] styleableAttrs90 = new int[]{
			2130968636,
			2130968906,
			2130969198,
			2130969422,
			2130969445,
			2130969605
	};
	public static int[] styleableAttrs91 = new int[]{
			2130968924,
			2130969199
	};
	public static int[] styleableAttrs92 = new int[]{
			2130969704,
			2130969705,
			2130969706
	};
	public static int[] styleableAttrs93 = new int[]{
			16843093,
			16843097,
			16843173,
			2130969317,
			2130969594
	};
	public static int[] styleableAttrs94 = new int[]{
			2130968668,
			2130968969,
			2130969158,
			2130969159,
			2130969164,
			2130969165,
			2130969169,
			2130969170,
			2130969171,
			2130969183,
			2130969184,
			2130969185,
			2130969193,
			2130969368
	};
	public static int[] styleableAttrs95 = new int[]{
			2130969102,
			2130969167,
			2130969369,
			2130969477,
			2130969483
	};
	/**
	 * Set 96 has 35 entries, positions 0 to 34; 2130968969 sits at position 8 here.
	 */
	public static int[] styleableAttrs96 = new int[]{
			16842931,
			16842964,
			16842973,
			16843039,
			2130968698,
			2130968941,
			2130968942,
			2130968960,
			2130968969,
			2130969102,
			2130969159,
			2130969161,
			2130969163,
			2130969164,
			2130969165,
			2130969166,
			2130969171,
			2130969172,
			2130969173,
			2130969174,
			2130969175,
			2130969176,
			2130969177,
			2130969178,
			2130969182,
			2130969185,
			2130969186,
			2130969368,
			2130969594,
			2130969597,
			2130969654,
			2130969655,
			2130969656,
			2130969657,
			2130969816
	};
	public static int[] styleableAttrs97 = new int[]{
			2130968794,
			2130969702
	};
	public static int[] styleableAttrs98 = new int[]{
			2130968644,
			2130968946,
			2130968947,
			2130968948,
			2130969272,
			2130969358,
			2130969365,
			2130969450,
			2130969459,
			2130969471,
			2130969557,
			2130969628,
			2130969629,
			2130969630,
			2130969631,
			2130969632,
			2130969817,
			2130969818,
			2130969819
	};
	public static int[] styleableAttrs99 = new int[]{
			16843126,
			16843465,
			2130969473
	};
	public static int[] styleableAttrs100 = new int[]{
			2130969642
	};
	public static int[] styleableAttrs101 = new int[]{
			16842972,
			16843551,
			2130969240,
			2130969445,
			2130969853
	};
	public static int[] styleableAttrs102 = new int[]{
			2130969349
	};
	public static int[] styleableAttrs103 = new int[]{
			2130969413,
			2130969844
	};
	public static int[] styleableAttrs104 = new int[]{
			2130969476,
			2130969482
	};
	public static int[] styleableAttrs105 = new int[]{
			16842948,
			16842987,
			16842993,
			2130969042,
			2130969043,
			2130969044,
			2130969045,
			2130969046,
			2130969200,
			2130969555,
			2130969619,
			2130969634
	};
	public static int[] styleableAttrs106 = new int[]{
			2130969152
	};
	public static int[] styleableAttrs107 = new int[]{
			2130968687
	};
	public static int[] styleableAttrs108 = new int[]{
			16842970,
			16843039,
			16843296,
			16843364,
			2130968799,
			2130968862,
			2130968926,
			2130969098,
			2130969131,
			2130969197,
			2130969534,
			2130969535,
			2130969582,
			2130969583,
			2130969658,
			2130969667,
			2130969854
	};
	public static int[] styleableAttrs109 = new int[]{
			2130968888,
			2130968889,
			2130968890,
			2130968891,
			2130968892,
			2130968894,
			2130968895,
			2130968896,
			2130968897,
			2130968898
	};
	/**
	 * Set 110 has 11 entries; the first seven, 2130968877 to 2130968883, are consecutive, so
	 * position k below 7 holds 2130968877 plus k.
	 */
	public static int[] styleableAttrs110 = new int[]{
			2130968877,
			2130968878,
			2130968879,
			2130968880,
			2130968881,
			2130968882,
			2130968883,
			2130969594,
			2130969597,
			2130969651,
			2130969652
	};
	public static int[] styleableAttrs111 = new int[]{
			16842766,
			16842788,
			16843078,
			16843486,
			16843487,
			2130969100,
			2130969101,
			2130969191,
			2130969192,
			2130969776,
			2130969777,
			2130969778,
			2130969779,
			2130969780,
			2130969784,
			2130969785,
			2130969786,
			2130969790,
			2130969821,
			2130969822,
			2130969823,
			2130969825
	};
	public static int[] styleableAttrs112 = new int[]{
			2130969616,
			2130969617,
			2130969618
	};
	public static int[] styleableAttrs113 = new int[]{
			16843039,
			2130968615,
			2130968634,
			2130968665,
			2130968668,
			2130968669,
			2130968969,
			2130969359
	};
	public static int[] styleableAttrs114 = new int[]{
			16842930,
			16843126,
			16843131,
			16843362,
			2130969515
	};
	/**
	 * Set 115 ends with 2130968868, the first entry of set 131.
	 */
	public static int[] styleableAttrs115 = new int[]{
			16842960,
			2130968868
	};
	/**
	 * Holds the same six ids, in the same order, as set 8, but in a separate array object.
	 */
	public static int[] styleableAttrs116 = new int[]{
			16843036,
			16843156,
			16843157,
			16843158,
			16843532,
			16843533
	};
	public static int[] styleableAttrs117 = new int[]{
			16843161
	};
	public static int[] styleableAttrs118 = new int[]{
			2130968927
	};
	/**
	 * Set 119 has 14 entries; its third, 16843074, is the first of set 15.
	 */
	public static int[] styleableAttrs119 = new int[]{
			16843044,
			16843045,
			16843074,
			2130969606,
			2130969627,
			2130969669,
			2130969670,
			2130969672,
			2130969781,
			2130969782,
			2130969783,
			2130969820,
			2130969827,
			2130969828
	};
	public static int[] styleableAttrs120 = new int[]{
			2130969843
	};
	public static int[] styleableAttrs121 = new int[]{
			16842754,
			16842994,
			16843087
	};
	/**
	 * Set 122 has 26 entries, positions 0 to 25. From position 13 the step is no longer one:
	 * 2130969685 at 12 is followed by 2130969687 at 13, and 2130969695, 2130969697 and 2130969699
	 * at positions 21 to 23 each skip a value.
	 */
	public static int[] styleableAttrs122 = new int[]{
			2130969673,
			2130969674,
			2130969675,
			2130969676,
			2130969677,
			2130969678,
			2130969679,
			2130969680,
			2130969681,
			2130969682,
			2130969683,
			2130969684,
			2130969685,
			2130969687,
			2130969688,
			2130969689,
			2130969690,
			2130969691,
			2130969692,
			2130969693,
			2130969694,
			2130969695,
			2130969697,
			2130969699,
			2130969700,
			2130969701
	};
	public static int[] styleableAttrs123 = new int[]{
			16842901,
			16842902,
			16842903,
			16842904,
			16842906,
			16842907,
			16843105,
			16843106,
			16843107,
			16843108,
			16843692,
			16844165,
			2130969082,
			2130969091,
			2130969708,
			2130969763
	};
	public static int[] styleableAttrs124 = new int[]{
			2130969758
	};
	/**
	 * Set 125 has 67 entries; its longest run of consecutive ids is 2130968702 to 2130968712 at
	 * positions 7 to 17, so position k there holds 2130968695 plus k.
	 */
	public static int[] styleableAttrs125 = new int[]{
			16842766,
			16842906,
			16843039,
			16843071,
			16843088,
			16843095,
			16843098,
			2130968702,
			2130968703,
			2130968704,
			2130968705,
			2130968706,
			2130968707,
			2130968708,
			2130968709,
			2130968710,
			2130968711,
			2130968712,
			2130968899,
			2130968900,
			2130968901,
			2130968902,
			2130968903,
			2130968904,
			2130968975,
			2130968976,
			2130968977,
			2130968978,
			2130968979,
			2130968980,
			2130968985,
			2130968986,
			2130968987,
			2130968988,
			2130968989,
			2130968990,
			2130968991,
			2130968995,
			2130969104,
			2130969105,
			2130969106,
			2130969107,
			2130969113,
			2130969114,
			2130969115,
			2130969116,
			2130969487,
			2130969488,
			2130969489,
			2130969490,
			2130969491,
			2130969503,
			2130969504,
			2130969505,
			2130969517,
			2130969518,
			2130969519,
			2130969594,
			2130969597,
			2130969637,
			2130969638,
			2130969639,
			2130969640,
			2130969641,
			2130969664,
			2130969665,
			2130969666
	};
	public static int[] styleableAttrs126 = new int[]{
			16842804,
			2130968981,
			2130968982
	};
	/**
	 * Set 127 has 30 entries; 2130969793 is at position 21.
	 */
	public static int[] styleableAttrs127 = new int[]{
			16842927,
			16843072,
			2130968720,
			2130968807,
			2130968808,
			2130968871,
			2130968872,
			2130968873,
			2130968874,
			2130968875,
			2130968876,
			2130969291,
			2130969293,
			2130969360,
			2130969368,
			2130969453,
			2130969454,
			2130969515,
			2130969659,
			2130969661,
			2130969662,
			2130969793,
			2130969797,
			2130969798,
			2130969799,
			2130969800,
			2130969801,
			2130969802,
			2130969804,
			2130969805
	};
	public static int[] styleableAttrs128 = new int[]{
			16842804,
			16842904,
			16842965,
			16842998,
			16843071,
			16843072,
			16843087,
			2130968668
	};
	/**
	 * Set 129 has 12 entries; its first eleven equal positions 1 to 11 of set 58, which puts
	 * 16843551 before them, and set 129 instead ends with 2130969829.
	 */
	public static int[] styleableAttrs129 = new int[]{
			16843552,
			16843553,
			16843554,
			16843555,
			16843556,
			16843557,
			16843558,
			16843559,
			16843560,
			16843770,
			16843840,
			2130969829
	};
	public static int[] styleableAttrs130 = new int[]{
			16842960,
			2130968652,
			2130968864,
			2130968865,
			2130968964,
			2130969199,
			2130969442,
			2130969492,
			2130969635,
			2130969830,
			2130969832
	};
	public static int[] styleableAttrs131 = new int[]{
			2130968868,
			2130969548,
			2130969549,
			2130969550,
			2130969551
	};
	public static int[] styleableAttrs132 = new int[]{
			16842752,
			16842970,
			2130969478,
			2130969481,
			2130969773
	};
	/**
	 * The three ids of set 133 are those at positions 0, 6 and 7 of set 71.
	 */
	public static int[] styleableAttrs133 = new int[]{
			16842964,
			2130968668,
			2130968669
	};
	/**
	 * Set 134 holds only 16842948, the id at position 0 of sets 35, 36, 38, 63 and 105 and at
	 * position 1 of set 64.
	 */
	public static int[] styleableAttrs134 = new int[]{
			16842948
	};
	/**
	 * Set 135 has three entries; its first, 16842960, also begins sets 9, 115 and 130, and its
	 * middle id, 16842994, is the first of set 7 and the middle entry of set 121.
	 */
	public static int[] styleableAttrs135 = new int[]{
			16842960,
			16842994,
			16842995
	};

}
