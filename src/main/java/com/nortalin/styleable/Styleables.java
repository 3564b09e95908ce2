/*
 * Holds forty-nine public int-array constants and no methods, so callers read the fields directly.
 * Each field is assigned exactly once in the static initializer, which runs when the class is
 * first initialized. Within every array the values rise strictly with no repeats, so in arrays
 * that mix sizes, every eight-digit value comes before every ten-digit one. Many values recur
 * across arrays, so each array is a separate list. Editing a value in one array leaves the others
 * unchanged.
 */
package com.nortalin.styleable;

// Attribute id arrays for styled attributes.
public final class Styleables {
    /**
     * final fixes only which array a field points to, not its elements. Every reader gets the same
     * array object, so a write to an element is seen everywhere. firstAttrs has 27 entries, and
     * its first two, 2130903082 and 2130903083, also open fifthAttrs.
     */
    public static final int[] firstAttrs;
    public static final int[] secondAttrs;
    public static final int[] thirdAttrs;
    /**
     * A zero-length array rather than null: its length reads 0, and a loop over it runs no times
     * without a null check.
     */
    public static final int[] emptyAttrs;
    public static final int[] fifthAttrs;
    public static final int[] sixthAttrs;
    public static final int[] seventhAttrs;
    public static final int[] eighthAttrs;
    public static final int[] ninthAttrs;
    public static final int[] tenthAttrs;
    public static final int[] eleventhAttrs;
    public static final int[] twelfthAttrs;
    public static final int[] thirteenthAttrs;
    public static final int[] fourteenthAttrs;
    public static final int[] fifteenthAttrs;
    public static final int[] sixteenthAttrs;
    public static final int[] seventeenthAttrs;
    public static final int[] eighteenthAttrs;
    public static final int[] nineteenthAttrs;
    public static final int[] twentiethAttrs;
    public static final int[] twentyFirstAttrs;
    public static final int[] twentySecondAttrs;
    public static final int[] twentyThirdAttrs;
    public static final int[] twentyFourthAttrs;
    public static final int[] twentyFifthAttrs;
    public static final int[] twentySixthAttrs;

    public static final int[] twentySeventhAttrs;
    public static final int[] twentyEighthAttrs;
    public static final int[] twentyNinthAttrs;
    public static final int[] thirtiethAttrs;
    public static final int[] thirtyFirstAttrs;
    public static final int[] thirtySecondAttrs;
    public static final int[] thirtyThirdAttrs;
    public static final int[] thirtyFourthAttrs;
    public static final int[] thirtyFifthAttrs;
    public static final int[] thirtySixthAttrs;
    public static final int[] thirtySeventhAttrs;
    public static final int[] thirtyEighthAttrs;
    public static final int[] thirtyNinthAttrs;
    public static final int[] fortiethAttrs;
    public static final int[] fortyFirstAttrs;
    public static final int[] fortySecondAttrs;
    public static final int[] fortyThirdAttrs;
    public static final int[] fortyFourthAttrs;
    public static final int[] fortyFifthAttrs;
    public static final int[] fortySixthAttrs;
    public static final int[] fortySeventhAttrs;
    public static final int[] fortyEighthAttrs;
    public static final int[] fortyNinthAttrs;
    static {
        // The assignments follow declaration order. Because each field is static and final, the
        // compiler requires this block to assign each one exactly once, so a new field without an
        // assignment here fails to compile.
        firstAttrs = new int[]{2130903082, 2130903083, 2130903084, 2130903125, 2130903126, 2130903127, 2130903128, 2130903135, 2130903140, 2130903141, 2130903152, 2130903169, 2130903170, 2130903174, 2130903175, 2130903176, 2130903180, 2130903192, 2130903216, 2130903225, 2130903233, 2130903237, 2130903238, 2130903269, 2130903272, 2130903307, 2130903316};
        // A single value, 16842931, which also opens twentyFirstAttrs and twentySeventhAttrs;
        // changing it here leaves those arrays as they are.
        secondAttrs = new int[]{16842931};
        thirdAttrs = new int[]{16843071};
        emptyAttrs = new int[0];
        fifthAttrs = new int[]{2130903082, 2130903083, 2130903110, 2130903169, 2130903272, 2130903316};
        sixthAttrs = new int[]{2130903155, 2130903186};
        seventhAttrs = new int[]{16842994, 2130903102, 2130903208, 2130903209, 2130903222, 2130903257};
        // 2130903152 appears in five arrays: firstAttrs, eighthAttrs, twentyFourthAttrs,
        // thirtySecondAttrs and thirtyNinthAttrs.
        eighthAttrs = new int[]{16842964, 2130903152, 2130903156};
        ninthAttrs = new int[]{2130903204, 2130903205};
        tenthAttrs = new int[]{16843033, 2130903263};
        eleventhAttrs = new int[]{16842804, 2130903294};
        // By far the longest array: two eight-digit values, then ten-digit values from 2130903040
        // to 2130903336 with gaps, for example 2130903052 followed by 2130903054.
        twelfthAttrs = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903073, 2130903074, 2130903075, 2130903076, 2130903077, 2130903081, 2130903094, 2130903097, 2130903098, 2130903099, 2130903100, 2130903101, 2130903103, 2130903104, 2130903107, 2130903108, 2130903116, 2130903117, 2130903118, 2130903119, 2130903120, 2130903121, 2130903122, 2130903123, 2130903130, 2130903138, 2130903139, 2130903142, 2130903144, 2130903147, 2130903148, 2130903149, 2130903150, 2130903151, 2130903174, 2130903178, 2130903206, 2130903207, 2130903210, 2130903211, 2130903212, 2130903213, 2130903214, 2130903215, 2130903229, 2130903230, 2130903231, 2130903232, 2130903234, 2130903241, 2130903242, 2130903243, 2130903244, 2130903250, 2130903251, 2130903252, 2130903253, 2130903260, 2130903261, 2130903276, 2130903295, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903303, 2130903322, 2130903323, 2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336};
        thirteenthAttrs = new int[]{2130903137, 2130903179, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903189, 2130903247, 2130903317, 2130903318, 2130903319, 2130903320};
        fourteenthAttrs = new int[]{2130903088, 2130903090};
        fifteenthAttrs = new int[]{2130903078};
        sixteenthAttrs = new int[]{2130903092, 2130903093};
        seventeenthAttrs = new int[]{2130903201, 2130903202};
        eighteenthAttrs = new int[]{2130903113, 2130903114, 2130903129, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903163, 2130903267, 2130903307, 2130903308, 2130903321};
        nineteenthAttrs = new int[]{16843015, 2130903105, 2130903106};
        twentiethAttrs = new int[]{2130903195, 2130903266};
        twentyFirstAttrs = new int[]{16842931, 2130903198, 2130903199, 2130903200, 2130903203};
        twentySecondAttrs = new int[]{2130903095, 2130903096, 2130903302};
        twentyThirdAttrs = new int[]{2130903079, 2130903080, 2130903087, 2130903115, 2130903145, 2130903166, 2130903259, 2130903305};
        twentyFourthAttrs = new int[]{2130903085, 2130903086, 2130903091, 2130903152, 2130903164, 2130903236, 2130903246, 2130903325};
        twentyFifthAttrs = new int[]{16843017, 16843264, 2130903165};
        twentySixthAttrs = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903141, 2130903143, 2130903220, 2130903255};

        twentySeventhAttrs = new int[]{16842931, 16842996, 16842997, 16843137};
        twentyEighthAttrs = new int[]{16843436, 16843437};
        twentyNinthAttrs = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // Holds five of twentyNinthAttrs' six values but not 16843232; it has 16843233 instead. It
        // then adds more values, ending with four ten-digit ones.
        thirtiethAttrs = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903072, 2130903254};
        thirtyFirstAttrs = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903235};
        thirtySecondAttrs = new int[]{16842964, 16842973, 16843039, 2130903152, 2130903168, 2130903190, 2130903191, 2130903193, 2130903194, 2130903221};
        thirtyThirdAttrs = new int[]{16843126, 2130903226};
        thirtyFourthAttrs = new int[]{2130903265};
        thirtyFifthAttrs = new int[]{16842948, 2130903197, 2130903245, 2130903258, 2130903264};
        thirtySixthAttrs = new int[]{2130903187};
        thirtySeventhAttrs = new int[]{2130903089};
        thirtyEighthAttrs = new int[]{16842970, 16843039, 16843296, 16843364, 2130903109, 2130903124, 2130903136, 2130903167, 2130903177, 2130903196, 2130903239, 2130903240, 2130903248, 2130903249, 2130903268, 2130903273, 2130903326};
        thirtyNinthAttrs = new int[]{16843039, 2130903152, 2130903218};
        fortiethAttrs = new int[]{16842930, 16843126, 16843131, 16843362, 2130903233};
        fortyFirstAttrs = new int[]{16843044, 16843045, 16843074, 2130903256, 2130903262, 2130903274, 2130903275, 2130903277, 2130903306, 2130903324};
        fortySecondAttrs = new int[]{16842754, 16842994, 16843087};
        // Sixteen consecutive values, 2130903278 through 2130903293, with no gaps; it is the only
        // array made of one unbroken run of that length.
        fortyThirdAttrs = new int[]{2130903278, 2130903279, 2130903280, 2130903281, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903288, 2130903289, 2130903290, 2130903291, 2130903292, 2130903293};
        // Two runs of four consecutive values, 16842901 to 16842904 and 16843105 to 16843108, then
        // 2130903294, which also ends eleventhAttrs.
        fortyFourthAttrs = new int[]{16842901, 16842902, 16842903, 16842904, 16843105, 16843106, 16843107, 16843108, 2130903294};
        fortyFifthAttrs = new int[]{16842906, 16843088, 2130903131, 2130903132, 2130903133, 2130903134, 2130903153, 2130903154, 2130903171, 2130903172, 2130903173};
        // Shares eight values with firstAttrs: 2130903125 to 2130903128, plus 2130903216,
        // 2130903233, 2130903269 and 2130903307.
        fortySixthAttrs = new int[]{16842927, 16843072, 2130903111, 2130903112, 2130903125, 2130903126, 2130903127, 2130903128, 2130903216, 2130903217, 2130903219, 2130903223, 2130903224, 2130903233, 2130903269, 2130903270, 2130903271, 2130903307, 2130903309, 2130903310, 2130903311, 2130903312, 2130903313, 2130903314, 2130903315};
        fortySeventhAttrs = new int[]{16842752, 16842970, 2130903227, 2130903228, 2130903304};
        fortyEighthAttrs = new int[]{16842964, 2130903085, 2130903086};
        // 16842994 here also appears in seventhAttrs and fortySecondAttrs, and 16842960 also
        // appears in twentyNinthAttrs and thirtiethAttrs.
        fortyNinthAttrs = new int[]{16842960, 16842994, 16842995};

    }
}
