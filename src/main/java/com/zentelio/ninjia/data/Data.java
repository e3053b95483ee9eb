/*
 * Holds static lookup tables that describe 25 house types, each table indexed by the same type
 * number from 0 to 24. init() builds the tables from fixed literals. Until it runs, those arrays
 * are null, so it must be called before any read; calling it again swaps in fresh arrays. For one
 * type, width gives its horizontal size and house_shape its line segments. houses holds an
 * ascending int list, sticks a run of x, y points across that width, and obstacle_type with
 * obstacle_position the obstacles placed on it.
 */
package com.zentelio.ninjia.data;

import com.badlogic.gdx.math.Vector2;

/**
 * All members are public and static, so callers read a value as Data.width[type] without creating
 * an instance. Adding a type means appending one entry at the same position in every table init()
 * builds; otherwise the indices fall out of step.
 */
public class Data {
    /**
     * In each type this equals the largest x in house_shape. It is also half a unit past the last
     * sticks x, so for type 0 the width is 4 and sticks run from 0.5 to 3.5.
     */
    public static float[] width;
    /**
     * Per type, a list of segments, each a two-element Vector2 array holding a start and an end
     * point. The first segment always starts at (0, 0) and no x exceeds width. Segments at y -2.2
     * appear exactly in the types whose houses row ends with 110, namely 6, 8, 9, 22 and 24.
     */
    public static Vector2[][][] house_shape;
    public static boolean[] first_same_with_last;
    /**
     * Per type, an ascending int row that always starts with 2. Each value other than 110 is below
     * width and falls inside a y 0 segment of the same type's house_shape. For type 4, 2 lies in 0
     * to 4 and 17 lies in 15 to 19.
     */
    public static int[][] houses;
    /**
     * Each row is flat: element 2k is an x and element 2k+1 is its y, so a row's length must be
     * even. x rises from 0.5 to width minus 0.5, but the steps are not always 1, so the pair count
     * need not equal width. Type 1 has 13 points over a width of 12.
     */
    public static float[][] sticks;
    /**
     * Per type, zero or more obstacle codes. An empty row, as for types 0 and 2, means the type
     * has none, and repeats are allowed, as in {3, 3} for type 7.
     */
    public static int[][] obstacle_type;
    /**
     * Obstacle k of a type uses elements 2k and 2k+1, so each row holds exactly twice as many
     * floats as the matching obstacle_type row. Type 13 pairs code 1 with (8.3, 9.9) and code 0
     * with (10, 8.7).
     */
    public static float[][] obstacle_position;

    public static float[][] chain_sprite_relative_position;

    /**
     * Every assignment builds a new array from literals and reads no earlier state, so the order
     * of the assignments does not matter. New Vector2 objects are created on each call, so shapes
     * from an earlier call are not reused.
     */
    public static void init(){
        // Widths range from 4 for type 0 to 25 for type 20. Changing a value here must be matched
        // in house_shape and sticks for the same type.
        width = new float[]{4, 12, 12, 12, 19, 19, 20, 16, 20, 20, 16, 12, 12, 16, 12, 16, 12, 16, 16, 12, 25, 24, 24, 12, 20};
        // Entries follow type order, with types 19 to 24 after the bigger-houses marker. A
        // two-segment entry such as type 1 leaves x from 4 to 8 without any segment.
        house_shape = new Vector2[][][]{
                {{new Vector2(0, 0), new Vector2(4, 0)}},             //2
                {{new Vector2(0, 0), new Vector2(4, 0)}, {new Vector2(8, 0), new Vector2(12, 0)}},  //2, 10
                {{new Vector2(0, 0), new Vector2(12, 0)}},                  //2, 6, 10
                {{new Vector2(0, 0), new Vector2(12, 0)}},                  //2, 6, 10
                {{new Vector2(0, 0), new Vector2(4, 0)}, {new Vector2(15, 0), new Vector2(19, 0)}},   //2, ,17
                {{new Vector2(0, 0), new Vector2(4, 0)}, {new Vector2(15, 0), new Vector2(19, 0)}},   //2, ,17
                {{new Vector2(0, 0), new Vector2(20, 0)}, {new Vector2(4, -2.2f), new Vector2(16, -2.2f)}}, //110, 2, 6, 10, 14, 18,
                {{new Vector2(0, 0), new Vector2(16, 0)}},                  //2, 6, 10, 14
                {{new Vector2(0, 0), new Vector2(4, 0)}, {new Vector2(4, -2.2f), new Vector2(16, -2.2f)}, {new Vector2(16, 0), new Vector2(20, 0)}},  //2, 18, 110
                {{new Vector2(0, 0), new Vector2(20, 0)}, {new Vector2(4, -2.2f), new Vector2(16, -2.2f)}},  //110, 2, 6, 10, 14, 18,
                {{new Vector2(0, 0), new Vector2(16, 0)}},                  //2, 6, 10, 14
                {{new Vector2(0, 0), new Vector2(12, 0)}},                  //2, 6, 10
                {{new Vector2(0, 0), new Vector2(12, 0)}},                  //2, 6, 10
                {{new Vector2(0, 0), new Vector2(4, 0)}, {new Vector2(8, 0), new Vector2(16, 0)}},  //2, 10, 14
                {{new Vector2(0, 0), new Vector2(12, 0)}},                  //2, 6, 10
                {{new Vector2(0, 0), new Vector2(4, 0)}, {new Vector2(8, 0), new Vector2(16, 0)}},  //2, 10, 14
                {{new Vector2(0, 0), new Vector2(4, 0)}, {new Vector2(8, 0), new Vector2(12, 0)}},  //2, 10
                {{new Vector2(0, 0), new Vector2(16, 0)}},                  //2, 6, 10, 14
                {{new Vector2(0, 0), new Vector2(8, 0)}, {new Vector2(12, 0), new Vector2(16, 0)}},     //2, 6, 14
                // bigger houses
                {{new Vector2(0, 0), new Vector2(12, 0)}},
                {{new Vector2(0, 0), new Vector2(12, 0)}, {new Vector2(21, 0), new Vector2(25, 0)}},  //2, 6, 10, 23
                {{new Vector2(0, 0), new Vector2(24, 0)}},                  //2, 6, 10, 14, 18, 22,
                {{new Vector2(0, 0), new Vector2(24, 0)}, {new Vector2(4, -2.2f), new Vector2(16, -2.2f)}}, //110, 2, 6, 10, 14, 18, 22,
                {{new Vector2(0, 0), new Vector2(12, 0)}},
                {{new Vector2(0, 0), new Vector2(4, 0)}, {new Vector2(4, -2.2f), new Vector2(16, -2.2f)}, {new Vector2(16, 0), new Vector2(20, 0)}},  //2, 18, 110
        };
        // The literal wraps over two lines holding 15 and 10 values, which must together stay 25
        // long and in type order.
        first_same_with_last = new boolean[]{true, false, true, true, false, false, true, true, false, true, true, true, true, false, true,
            false, false, true, false, true, false, true, true, true, false};
        // When 110 is present it is always the last element and the only value not below width.
        // Any code that walks a row in order reaches it after all the smaller values.
        houses = new int[][]{{2}, {2, 10}, {2, 6, 10}, {2, 6, 10}, {2, 17}, {2, 17}, {2, 6, 10, 14, 18, 110}, {2, 6, 10, 14},
                {2, 18, 110}, {2, 6, 10, 14, 18, 110}, {2, 6, 10, 14}, {2, 6, 10}, {2, 6, 10}, {2, 10, 14}, {2, 6, 10},
                {2, 10, 14}, {2, 10}, {2, 6, 10, 14}, {2, 6, 14}, {2, 6, 10}, {2, 6, 10, 23}, {2, 6, 10, 14, 18, 22}, {2, 6, 10, 14, 18, 22, 110},
                {2, 6, 10}, {2, 18, 110}};

        // x, y pairs per house type
        sticks = new float[][]{
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.43f, 7, 4.28f, 6, 5.14f, 5.5f, 6, 5.5f, 6.86f, 5.5f, 7.71f, 6, 8.57f, 7, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.25f, 7.5f, 4, 7, 4.75f, 6.5f, 5.5f, 6f, 6.5f, 6f, 7.25f, 6.5f, 8, 7, 8.75f, 7.5f, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8.2f, 5.5f, 8.2f, 6.5f, 8.2f, 7.5f, 8.2f, 8.5f, 8, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8, 5.3f, 7, 6.1f, 6, 6.9f, 5.5f, 7.7f, 5.5f, 8.5f, 5.5f, 9.3f, 4.5f, 10.1f, 3.5f, 10.9f, 3, 11.7f,
                        3, 12.5f, 3, 13.3f, 4, 14.1f, 5, 14.9f, 6, 15.7f, 7, 16.5f, 8, 17.5f, 8, 18.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.25f, 7.5f, 4, 7, 4.75f, 6.5f, 5.5f, 6f, 6.5f, 6f, 7.25f, 6.5f, 8, 7, 8.75f, 8, 9.5f, 9, 10.25f, 8, 11, 7, 11.75f, 6.5f, 12.5f, 6f,
                        13.25f, 6, 14, 6.5f, 14.75f, 7, 15.5f, 7.5f, 16.5f, 8, 17.5f, 8, 18.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8.2f, 4.5f, 8.2f, 5.5f, 8.2f, 6.5f, 8.2f, 7.5f, 8.2f, 8.5f, 8.2f, 9.5f, 8.2f, 10.5f, 8.2f, 11.5f, 8.2f, 12.5f, 8.2f, 13.5f, 8.2f,
                        14.5f, 8.2f, 15.5f, 8.2f, 16.5f, 8.2f, 17.5f, 8, 18.5f, 8, 19.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8.2f, 5.5f, 8.2f, 6.5f, 8.2f, 7.5f, 8.2f, 8.5f, 8.2f, 9.5f, 8.2f, 10.5f, 8.2f, 11.5f, 8.2f, 12.5f, 8f, 13.5f, 8, 14.5f, 8,
                        15.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.1f, 7, 2.8f, 6.3f, 3.65f, 5.9f, 4.5f, 5.8f, 5.5f, 5.8f, 6.5f, 5.8f, 7.5f, 5.8f, 8.5f, 5.8f, 9.5f, 5.8f, 10.5f, 5.8f, 11.5f, 5.8f, 12.5f, 5.8f,
                        13.5f, 5.8f, 14.5f, 5.8f, 15.5f, 5.8f, 16.5f, 5.9f, 17.2f, 6.3f, 17.9f, 7, 18.5f, 8, 19.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.1f, 7, 2.8f, 6.3f, 3.65f, 5.9f, 4.5f, 5.8f, 5.5f, 5.8f, 6.5f, 5.8f, 7.5f, 5.8f, 8.5f, 5.8f, 9.5f, 5.8f, 10.5f, 5.8f, 11.5f, 5.8f, 12.5f, 5.8f,
                        13.5f, 5.8f, 14.5f, 5.8f, 15.5f, 5.8f, 16.5f, 5.9f, 17.2f, 6.3f, 17.9f, 7, 18.5f, 8, 19.5f, 8},
                {0.5f, 8, 1.3f, 7, 2.1f, 6, 2.9f, 5.5f, 3.7f, 5.5f, 4.5f, 5.5f, 5.3f, 4.5f, 6.1f, 3.5f, 6.9f, 3, 7.7f, 3, 8.5f, 3, 9.3f, 4, 10.1f, 5, 10.9f, 6, 11.7f, 7, 12.5f, 8,
                        13.5f, 8, 14.5f, 8, 15.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8.2f, 5.5f, 8.2f, 6.5f, 8.2f, 7.5f, 8.2f, 8.5f, 8, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.43f, 7, 4.28f, 6, 5.14f, 5.5f, 6, 5.5f, 6.86f, 5.5f, 7.71f, 6, 8.57f, 7, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8, 5.5f, 8, 6.5f, 8, 7.43f, 7, 8.28f, 6, 9.14f, 5.5f, 10, 5.5f, 10.86f, 5.5f, 11.71f, 6, 12.57f, 7, 13.5f, 8, 14.5f, 8, 15.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8.2f, 5.5f, 8.2f, 6.5f, 8.2f, 7.5f, 8.2f, 8.5f, 8, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8, 5.5f, 8, 6.5f, 8, 7.43f, 7, 8.28f, 6, 9.14f, 5.5f, 10, 5.5f, 10.86f, 5.5f, 11.71f, 6, 12.57f, 7, 13.5f, 8, 14.5f, 8, 15.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8, 5.5f, 8, 6.5f, 8, 7.5f, 8, 8.5f, 8, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8.2f, 5.5f, 8.2f, 6.5f, 8.2f, 7.5f, 8.2f, 8.5f, 8.2f, 9.5f, 8.2f, 10.5f, 8.2f, 11.5f, 8.2f, 12.5f, 8, 13.5f, 8, 14.5f, 8,
                        15.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.25f, 7.5f, 5, 7, 5.75f, 6.5f, 6.5f, 6, 7.5f, 6, 8.25f, 6.5f, 9, 7, 9.75f, 7.5f, 10.5f, 8, 11.5f, 8, 12.5f, 8, 13.5f, 8, 14.5f,
                        8, 15.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.25f, 7.5f, 4, 7, 4.75f, 6.5f, 5.5f, 6f, 6.5f, 6f, 7.25f, 6.5f, 8, 7, 8.75f, 7.5f, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8, 5.3f, 7, 6.1f, 6, 6.9f, 5.5f, 7.7f, 5.5f, 8.5f, 5.5f, 9.3f, 4.5f, 10.1f, 3.5f, 10.9f, 3, 11.7f,
                        3, 12.5f, 3, 13.3f, 4, 14.1f, 5, 14.9f, 6, 15.7f, 7, 16.5f, 8, 17.5f, 8, 18.5f, 8, 19.5f, 8, 20.5f, 8, 21.5f, 8, 22.5f, 8, 23.5f, 8, 24.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8, 5.3f, 7, 6.1f, 6, 6.9f, 5.5f, 7.7f, 5.5f, 8.5f, 5.5f, 9.3f, 4.5f, 10.1f, 3.5f, 10.9f, 3, 11.7f,
                        3, 12.5f, 3, 13.3f, 4, 14.1f, 5, 14.9f, 6, 15.7f, 7, 18.5f, 8, 19.5f, 8, 20.5f, 8, 21.5f, 8, 22.5f, 8, 23.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8.2f, 4.5f, 8.2f, 5.5f, 8.2f, 6.5f, 8.2f, 7.5f, 8.2f, 8.5f, 8.2f, 9.5f, 8.2f, 10.5f, 8.2f, 11.5f, 8.2f, 12.5f, 8.2f, 13.5f, 8.2f,
                        14.5f, 8.2f, 15.5f, 8.2f, 16.5f, 8.2f, 17.5f, 8.2f, 18.5f, 8.2f, 19.5f, 8.2f, 20.5f, 8, 21.5f, 8, 22.5f, 8, 23.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.5f, 8, 3.5f, 8, 4.5f, 8.2f, 5.5f, 8.2f, 6.5f, 8.2f, 7.5f, 8.2f, 8.5f, 8, 9.5f, 8, 10.5f, 8, 11.5f, 8},
                {0.5f, 8, 1.5f, 8, 2.1f, 7, 2.8f, 6.3f, 3.65f, 5.9f, 4.5f, 5.8f, 5.5f, 5.8f, 6.5f, 5.8f, 7.5f, 5.8f, 8.5f, 5.8f, 9.5f, 5.8f, 10.5f, 5.8f, 11.5f, 5.8f, 12.5f, 5.8f,
                        13.5f, 5.8f, 14.5f, 5.8f, 15.5f, 5.8f, 16.5f, 5.9f, 17.2f, 6.3f, 17.9f, 7, 18.5f, 8, 19.5f, 8}
        } ;

        // The codes used run from 0 to 5. A row here must be edited together with its
        // obstacle_position row, because a coordinate pair is matched to a code only by its
        // position within the row.
        obstacle_type = new int[][]{{}, {1}, {}, {4}, {1}, {1}, {2}, {3, 3}, {2}, {2}, {0}, {4}, {0}, {1, 0}, {4}, {1}, {1}, {3, 3}, {1}, {5}, {1}, {5}, {4, 2}, {4}, {2}};
        // x, y pair for each entry of obstacle_type
        obstacle_position = new float[][]{{}, {8.3f, 9.9f}, {}, {6, 3.65f}, {15.3f, 9.9f}, {15.3f, 9.9f}, {10, 7.7f}, {6, 3.65f, 10, 3.65f}, {10, 7.7f}, {10, 7.7f}, {8, 8.7f},
            {6, 3.65f}, {6, 8.7f}, {8.3f, 9.9f, 10,8.7f}, {6, 3.65f}, {8.3f, 9.9f}, {8.3f, 9.9f}, {6,3.65f, 10, 3.65f}, {12.3f, 9.9f}, {6, 8.4f}, {21, 9.9f}, {17, 8.4f},
                {18, 3.65f, 10, 7.7f}, {6, 3.65f}, {10, 7.7f}};
    }
}
