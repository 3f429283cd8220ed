/*
 * Models an n×n×n twisty cube built only from its surface segments, scrambles it, animates slice
 * turns with OpenGL ES and checks whether it is solved. generate places the segments once on a
 * grid centred on the origin, and they never move afterwards, so a turn is carried out by cycling
 * texture coordinates among the segments of one slice. A turn runs in three steps:
 * selectFromSegment records the slice and axis, spinnSelection starts the animation, and
 * onDrawFrame advances the angle each frame and, past a quarter turn, calls rotate and clears the
 * selection. rotate picks a table of four-cycles by the slice's segment count, applies it and
 * refreshes solved through isSolved; shuffle reuses selectFromSegment and rotate without
 * animation. save and load stream the segments' state in segmentList order.
 */
package com.calnotia.rubiksgame;

import android.content.Context;
import android.os.SystemClock;

import com.calnotia.rubiksgame.GMath.Line3D;
import com.calnotia.rubiksgame.GMath.Vector3D;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the segments together with the selection and animation state that the picking, turning and
 * drawing methods pass to one another through the fields below.
 */
public class Cube
{
    /**
     * Scratch copy of one segment's 48 texture values (8 per side, 6 sides), reused by rotate so
     * the first segment of each four-cycle keeps its old values while it is overwritten.
     */
    private float[]			tempTexCoords	= new float[8 * 6];
    /**
     * Edge length n set by generate; rotate uses it to tell apart slice sizes that two dimensions
     * share, and isSolved uses it for the face offset.
     */
    private int				cubeDimension;
    /**
     * Rotation tables, one per slice size: each run of four entries lists indices into
     * selectedSegments whose textures rotate passes around in a cycle. A face slice of an n-cube
     * holds n×n segments and an inner slice only its ring of 4×(n−1), since generate creates
     * surface segments only; the names give n and that count.
     */
    private int[]			r6List36, r6List20,
	    					r7List49, r7List24,
	    					r8List64, r8List28,
	    					r9List81, r9List32,
	    					r10List100, r10List36,
	    					r11List121, r11List40,
	    					r12List144, r12List44,
	    					r13List169, r13List48,
	    					r4List16, r4List12,
	    					r5List25, r5List16,
	    					r2List4, r3List8, r3List9;
    /**
     * Turn angle in radians, reset by spinnSelection and grown by onDrawFrame with elapsed time; a
     * turn completes once it passes π/2.
     */
    private float			angle			= 0f;
    /**
     * Axis (1 = x, 2 = y, 3 = z) of the current selection, stored by selectFromSegment and read by
     * rotate to choose its rotate code, independently of spinnAxis.
     */
    private int				selectedAxis	= 0;
    /**
     * Distance between neighbouring segment centres; with step 2 and n = 3 the centres lie at −2,
     * 0 and 2 on each axis.
     */
    private int				step			= 2;
    /**
     * Side reported by the last successful testCollision; −1 until something is hit, and left
     * unchanged by a miss.
     */
    int 					face			= -1;
    /**
     * Animation state: −1 before any turn, 1 to 3 while a turn on that axis is animating, 0 once
     * it has finished, which makes onDrawFrame set ready and clear the selection on every frame.
     */
    int						spinnAxis		= -1;
    /**
     * Sign applied to the animation angle and passed to rotate as its direction.
     */
    int						spinnDirection	= 1;
    /**
     * CopyOnWriteArrayList lets onDrawFrame iterate over a snapshot while another call adds or
     * clears without a ConcurrentModificationException; segmentList holds every segment in
     * generate order, selectedSegments the slice being turned and pickSegments the hits of
     * testCollision.
     */
    CopyOnWriteArrayList<CubeSegment> segmentList, selectedSegments, pickSegments;
    /**
     * Filled by the constructor from the segmentList indices n*k + k.
     */
    CopyOnWriteArrayList<CubeSegment> searchSegments;
    /**
     * Number of animated turns completed in onDrawFrame; shuffle moves do not count. save writes
     * it as a single byte.
     */
    public int counter;
    /**
     * False from spinnSelection until the frame that finishes the turn.
     */
    public boolean			ready			= true;
    /**
     * Result of isSolved after the last rotate, including the moves made by shuffle.
     */
    public boolean			solved;
    
    /**
     * Fills the rotation tables, builds the segments for edge length level, then scrambles them.
     */
    public Cube(Context context, int level)
    {
    	// For n = 2 every slice has 4 segments and one cycle: 0 takes 1's textures, 1 takes 3's, 3
    	// takes 2's and 2 takes the saved copy of 0. Entry 0 is left at Java's default 0 here and
    	// in every table below.
    	r2List4 = new int[4];
    	r2List4[1] = 1;
    	r2List4[2] = 3;
    	r2List4[3] = 2;
    	
    	// Inner slice of a 3-cube: its ring of 8 segments, in two cycles of four.
    	r3List8 = new int[8];
    	r3List8[1] = 2;
    	r3List8[2] = 7;
    	r3List8[3] = 5;
    	r3List8[4] = 1;
    	r3List8[5] = 4;
    	r3List8[6] = 6;
    	r3List8[7] = 3;
    	
    	// Face slice of a 3-cube: 9 segments but only 8 entries, so index 4, the middle one in
    	// selection order, is in no cycle and rotate leaves its textures untouched.
    	r3List9 = new int[8];
    	r3List9[1] = 2;
    	r3List9[2] = 8;
    	r3List9[3] = 6;
    	r3List9[4] = 1;
    	r3List9[5] = 5;
    	r3List9[6] = 7;
    	r3List9[7] = 3;
    	
    	// Inner slice of a 4-cube: 4 × 3 = 12 segments.
    	r4List12 = new int[12];
    	r4List12[1] = 3;
    	r4List12[2] = 11;
    	r4List12[3] = 8;
    	r4List12[4] = 1;
    	r4List12[5] = 5;
    	r4List12[6] = 10;
    	r4List12[7] = 6;
    	r4List12[8] = 2;
    	r4List12[9] = 7;
    	r4List12[10] = 9;
    	r4List12[11] = 4;
    	
    	// Face slice of a 4-cube; 16 is also the inner-ring size of a 5-cube, which is why rotate
    	// checks cubeDimension for this count.
    	r4List16 = new int[16];
    	r4List16[1] = 3;
    	r4List16[2] = 15;
    	r4List16[3] = 12;
    	r4List16[4] = 1;
    	r4List16[5] = 7;
    	r4List16[6] = 14;
    	r4List16[7] = 8;
    	r4List16[8] = 2;
    	r4List16[9] = 11;
    	r4List16[10] = 13;
    	r4List16[11] = 4;
    	r4List16[12] = 5;
    	r4List16[13] = 6;
    	r4List16[14] = 10;
    	r4List16[15] = 9;
    	
    	// Inner slice of a 5-cube, 4 × 4 = 16 segments, chosen by rotate only when cubeDimension
    	// is 5.
    	r5List16 = new int[16];
    	r5List16[1] = 4;
    	r5List16[2] = 15;
    	r5List16[3] = 11;
    	r5List16[4] = 1;
    	r5List16[5] = 6;
    	r5List16[6] = 14;
    	r5List16[7] = 9;
    	r5List16[8] = 2;
    	r5List16[9] = 8;
    	r5List16[10] = 13;
    	r5List16[11] = 7;
    	r5List16[12] = 3;
    	r5List16[13] = 10;
    	r5List16[14] = 12;
    	r5List16[15] = 5;
    	
    	// Face slice of a 5-cube: 25 segments but 24 entries, leaving out the middle index 12;
    	// every odd n likewise gets a face table of n×n − 1 entries.
    	r5List25 = new int[24];
    	r5List25[1] = 4;
    	r5List25[2] = 24;
    	r5List25[3] = 20;
    	r5List25[4] = 1;
    	r5List25[5] = 9;
    	r5List25[6] = 23;
    	r5List25[7] = 15;
    	r5List25[8] = 2;
    	r5List25[9] = 14;
    	r5List25[10] = 22;
    	r5List25[11] = 10;
    	r5List25[12] = 3;
    	r5List25[13] = 19;
    	r5List25[14] = 21;
    	r5List25[15] = 5;
    	r5List25[16] = 6;
    	r5List25[17] = 8;
    	r5List25[18] = 18;
    	r5List25[19] = 16;
    	r5List25[20] = 7;
    	r5List25[21] = 13;
    	r5List25[22] = 17;
    	r5List25[23] = 11;
    	
    	// Inner slice of a 6-cube: 4 × 5 = 20 segments.
    	r6List20 = new int[20];
    	r6List20[1] = 5;
    	r6List20[2] = 19;
    	r6List20[3] = 14;
    	r6List20[4] = 1;
    	r6List20[5] = 7;
    	r6List20[6] = 18;
    	r6List20[7] = 12;
    	r6List20[8] = 2;
    	r6List20[9] = 9;
    	r6List20[10] = 17;
    	r6List20[11] = 10;
    	r6List20[12] = 3;
    	r6List20[13] = 11;
    	r6List20[14] = 16;
    	r6List20[15] = 8;
    	r6List20[16] = 4;
    	r6List20[17] = 13;
    	r6List20[18] = 15;
    	r6List20[19] = 6;

    	// Face slice of a 6-cube; 36 is also the inner ring of a 10-cube, so rotate checks
    	// cubeDimension for this count too.
    	r6List36 = new int[36];
    	r6List36[1] = 5;
    	r6List36[2] = 35;
    	r6List36[3] = 30;
    	r6List36[4] = 1;
    	r6List36[5] = 11;
    	r6List36[6] = 34;
    	r6List36[7] = 24;
    	r6List36[8] = 2;
    	r6List36[9] = 17;
    	r6List36[10] = 33;
    	r6List36[11] = 18;
    	r6List36[12] = 3;
    	r6List36[13] = 23;
    	r6List36[14] = 32;
    	r6List36[15] = 12;
    	r6List36[16] = 4;
    	r6List36[17] = 29;
    	r6List36[18] = 31;
    	r6List36[19] = 6;
    	r6List36[20] = 7;
    	r6List36[21] = 10;
    	r6List36[22] = 28;
    	r6List36[23] = 25;
    	r6List36[24] = 8;
    	r6List36[25] = 16;
    	r6List36[26] = 27;
    	r6List36[27] = 19;
    	r6List36[28] = 9;
    	r6List36[29] = 22;
    	r6List36[30] = 26;
    	r6List36[31] = 13;
    	r6List36[32] = 14;
    	r6List36[33] = 15;
    	r6List36[34] = 21;
    	r6List36[35] = 20;
    					
    	// Inner slice of a 7-cube: 4 × 6 = 24 segments.
    	r7List24 = new int[24];
    	r7List24[1] = 6;
    	r7List24[2] = 23;
    	r7List24[3] = 17;
    	r7List24[4] = 1;
    	r7List24[5] = 8;
    	r7List24[6] = 22;
    	r7List24[7] = 15;
    	r7List24[8] = 2;
    	r7List24[9] = 10;
    	r7List24[10] = 21;
    	r7List24[11] = 13;
    	r7List24[12] = 3;
    	r7List24[13] = 12;
    	r7List24[14] = 20;
    	r7List24[15] = 11;
    	r7List24[16] = 4;
    	r7List24[17] = 14;
    	r7List24[18] = 19;
    	r7List24[19] = 9;
    	r7List24[20] = 5;
    	r7List24[21] = 16;
    	r7List24[22] = 18;
    	r7List24[23] = 7;
    	
    	// Face slice of a 7-cube: 48 entries, with middle index 24 left out.
    	r7List49 = new int[48];
    	r7List49[1] = 6;
    	r7List49[2] = 48;
    	r7List49[3] = 42;
    	r7List49[4] = 1;
    	r7List49[5] = 13;
    	r7List49[6] = 47;
    	r7List49[7] = 35;
    	r7List49[8] = 2;
    	r7List49[9] = 20;
    	r7List49[10] = 46;
    	r7List49[11] = 28;
    	r7List49[12] = 3;
    	r7List49[13] = 27;
    	r7List49[14] = 45;
    	r7List49[15] = 21;
    	r7List49[16] = 4;
    	r7List49[17] = 34;
    	r7List49[18] = 44;
    	r7List49[19] = 14;
    	r7List49[20] = 5;
    	r7List49[21] = 41;
    	r7List49[22] = 43;
    	r7List49[23] = 7;
    	r7List49[24] = 8;
    	r7List49[25] = 12;
    	r7List49[26] = 40;
    	r7List49[27] = 36;
    	r7List49[28] = 9;
    	r7List49[29] = 19;
    	r7List49[30] = 39;
    	r7List49[31] = 29;
    	r7List49[32] = 10;
    	r7List49[33] = 26;
    	r7List49[34] = 38;
    	r7List49[35] = 22;
    	r7List49[36] = 11;
    	r7List49[37] = 33;
    	r7List49[38] = 37;
    	r7List49[39] = 15;
    	r7List49[40] = 16;
    	r7List49[41] = 18;
    	r7List49[42] = 32;
    	r7List49[43] = 30;
    	r7List49[44] = 17;
    	r7List49[45] = 25;
    	r7List49[46] = 31;
    	r7List49[47] = 23;
    	
    	// Inner slice of an 8-cube: 4 × 7 = 28 segments.
    	r8List28 = new int[28];
    	r8List28[1] = 7;
    	r8List28[2] = 27;
    	r8List28[3] = 20;
    	r8List28[4] = 1;
    	r8List28[5] = 9;
    	r8List28[6] = 26;
    	r8List28[7] = 18;
    	r8List28[8] = 2;
    	r8List28[9] = 11;
    	r8List28[10] = 25;
    	r8List28[11] = 16;
    	r8List28[12] = 3;
    	r8List28[13] = 13;
    	r8List28[14] = 24;
    	r8List28[15] = 14;
    	r8List28[16] = 4;
    	r8List28[17] = 15;
    	r8List28[18] = 23;
    	r8List28[19] = 12;
    	r8List28[20] = 5;
    	r8List28[21] = 17;
    	r8List28[22] = 22;
    	r8List28[23] = 10;
    	r8List28[24] = 6;
    	r8List28[25] = 19;
    	r8List28[26] = 21;
    	r8List28[27] = 8;
    	
    	// Face slice of an 8-cube: 64 segments, all in cycles since n is even.
    	r8List64 = new int[64];
    	r8List64[1] = 7;
    	r8List64[2] = 63;
    	r8List64[3] = 56;
    	r8List64[4] = 1;
    	r8List64[5] = 15;
    	r8List64[6] = 62;
    	r8List64[7] = 48;
    	r8List64[8] = 2;
    	r8List64[9] = 23;
    	r8List64[10] = 61;
    	r8List64[11] = 40;
    	r8List64[12] = 3;
    	r8List64[13] = 31;
    	r8List64[14] = 60;
    	r8List64[15] = 32;
    	r8List64[16] = 4;
    	r8List64[17] = 39;
    	r8List64[18] = 59;
    	r8List64[19] = 24;
    	r8List64[20] = 5;
    	r8List64[21] = 47;
    	r8List64[22] = 58;
    	r8List64[23] = 16;
    	r8List64[24] = 6;
    	r8List64[25] = 55;
    	r8List64[26] = 57;
    	r8List64[27] = 8;
    	r8List64[28] = 9;
    	r8List64[29] = 14;
    	r8List64[30] = 54;
    	r8List64[31] = 49;
    	r8List64[32] = 10;
    	r8List64[33] = 22;
    	r8List64[34] = 53;
    	r8List64[35] = 41;
    	r8List64[36] = 11;
    	r8List64[37] = 30;
    	r8List64[38] = 52;
    	r8List64[39] = 33;
    	r8List64[40] = 12;
    	r8List64[41] = 38;
    	r8List64[42] = 51;
    	r8List64[43] = 25;
    	r8List64[44] = 13;
    	r8List64[45] = 46;
    	r8List64[46] = 50;
    	r8List64[47] = 17;
    	r8List64[48] = 18;
    	r8List64[49] = 21;
    	r8List64[50] = 45;
    	r8List64[51] = 42;
    	r8List64[52] = 19;
    	r8List64[53] = 29;
    	r8List64[54] = 44;
    	r8List64[55] = 34;
    	r8List64[56] = 20;
    	r8List64[57] = 37;
    	r8List64[58] = 43;
    	r8List64[59] = 26;
    	r8List64[60] = 27;
    	r8List64[61] = 28;
    	r8List64[62] = 36;
    	r8List64[63] = 35;
    	
    	// Inner slice of a 9-cube: 4 × 8 = 32 segments.
    	r9List32 = new int[32];
    	r9List32[1] = 8;
    	r9List32[2] = 31;
    	r9List32[3] = 23;
    	r9List32[4] = 1;
    	r9List32[5] = 10;
    	r9List32[6] = 30;
    	r9List32[7] = 21;
    	r9List32[8] = 2;
    	r9List32[9] = 12;
    	r9List32[10] = 29;
    	r9List32[11] = 19;
    	r9List32[12] = 3;
    	r9List32[13] = 14;
    	r9List32[14] = 28;
    	r9List32[15] = 17;
    	r9List32[16] = 4;
    	r9List32[17] = 16;
    	r9List32[18] = 27;
    	r9List32[19] = 15;
    	r9List32[20] = 5;
    	r9List32[21] = 18;
    	r9List32[22] = 26;
    	r9List32[23] = 13;
    	r9List32[24] = 6;
    	r9List32[25] = 20;
    	r9List32[26] = 25;
    	r9List32[27] = 11;
    	r9List32[28] = 7;
    	r9List32[29] = 22;
    	r9List32[30] = 24;
    	r9List32[31] = 9;
    	
    	// Face slice of a 9-cube: 80 entries, with middle index 40 left out.
    	r9List81 = new int[80];
    	r9List81[1] = 8;
    	r9List81[2] = 80;
    	r9List81[3] = 72;
    	r9List81[4] = 1;
    	r9List81[5] = 17;
    	r9List81[6] = 79;
    	r9List81[7] = 63;
    	r9List81[8] = 2;
    	r9List81[9] = 26;
    	r9List81[10] = 78;
    	r9List81[11] = 54;
    	r9List81[12] = 3;
    	r9List81[13] = 35;
    	r9List81[14] = 77;
    	r9List81[15] = 45;
    	r9List81[16] = 4;
    	r9List81[17] = 44;
    	r9List81[18] = 76;
    	r9List81[19] = 36;
    	r9List81[20] = 5;
    	r9List81[21] = 53;
    	r9List81[22] = 75;
    	r9List81[23] = 27;
    	r9List81[24] = 6;
    	r9List81[25] = 62;
    	r9List81[26] = 74;
    	r9List81[27] = 18;
    	r9List81[28] = 7;
    	r9List81[29] = 71;
    	r9List81[30] = 73;
    	r9List81[31] = 9;
    	r9List81[32] = 10;
    	r9List81[33] = 16;
    	r9List81[34] = 70;
    	r9List81[35] = 64;
    	r9List81[36] = 11;
    	r9List81[37] = 25;
    	r9List81[38] = 69;
    	r9List81[39] = 55;
    	r9List81[40] = 12;
    	r9List81[41] = 34;
    	r9List81[42] = 68;
    	r9List81[43] = 46;
    	r9List81[44] = 13;
    	r9List81[45] = 43;
    	r9List81[46] = 67;
    	r9List81[47] = 37;
    	r9List81[48] = 14;
    	r9List81[49] = 52;
    	r9List81[50] = 66;
    	r9List81[51] = 28;
    	r9List81[52] = 15;
    	r9List81[53] = 61;
    	r9List81[54] = 65;
    	r9List81[55] = 19;
    	r9List81[56] = 20;
    	r9List81[57] = 24;
    	r9List81[58] = 60;
    	r9List81[59] = 56;
    	r9List81[60] = 21;
    	r9List81[61] = 33;
    	r9List81[62] = 59;
    	r9List81[63] = 47;
    	r9List81[64] = 22;
    	r9List81[65] = 42;
    	r9List81[66] = 58;
    	r9List81[67] = 38;
    	r9List81[68] = 23;
    	r9List81[69] = 51;
    	r9List81[70] = 57;
    	r9List81[71] = 29;
    	r9List81[72] = 30;
    	r9List81[73] = 32;
    	r9List81[74] = 50;
    	r9List81[75] = 48;
    	r9List81[76] = 31;
    	r9List81[77] = 41;
    	r9List81[78] = 49;
    	r9List81[79] = 39;
    	
    	// Inner slice of a 10-cube: 4 × 9 = 36 segments, picked when cubeDimension is 10.
    	r10List36 = new int[36];
    	r10List36[1] = 9;
    	r10List36[2] = 35;
    	r10List36[3] = 26;
    	r10List36[4] = 1;
    	r10List36[5] = 11;
    	r10List36[6] = 34;
    	r10List36[7] = 24;
    	r10List36[8] = 2;
    	r10List36[9] = 13;
    	r10List36[10] = 33;
    	r10List36[11] = 22;
    	r10List36[12] = 3;
    	r10List36[13] = 15;
    	r10List36[14] = 32;
    	r10List36[15] = 20;
    	r10List36[16] = 4;
    	r10List36[17] = 17;
    	r10List36[18] = 31;
    	r10List36[19] = 18;
    	r10List36[20] = 5;
    	r10List36[21] = 19;
    	r10List36[22] = 30;
    	r10List36[23] = 16;
    	r10List36[24] = 6;
    	r10List36[25] = 21;
    	r10List36[26] = 29;
    	r10List36[27] = 14;
    	r10List36[28] = 7;
    	r10List36[29] = 23;
    	r10List36[30] = 28;
    	r10List36[31] = 12;
    	r10List36[32] = 8;
    	r10List36[33] = 25;
    	r10List36[34] = 27;
    	r10List36[35] = 10;
    	
    	// Face slice of a 10-cube: 100 segments.
    	r10List100 = new int[100];
    	r10List100[1] = 9;
    	r10List100[2] = 99;
    	r10List100[3] = 90;
    	r10List100[4] = 1;
    	r10List100[5] = 19;
    	r10List100[6] = 98;
    	r10List100[7] = 80;
    	r10List100[8] = 2;
    	r10List100[9] = 29;
    	r10List100[10] = 97;
    	r10List100[11] = 70;
    	r10List100[12] = 3;
    	r10List100[13] = 39;
    	r10List100[14] = 96;
    	r10List100[15] = 60;
    	r10List100[16] = 4;
    	r10List100[17] = 49;
    	r10List100[18] = 95;
    	r10List100[19] = 50;
    	r10List100[20] = 5;
    	r10List100[21] = 59;
    	r10List100[22] = 94;
    	r10List100[23] = 40;
    	r10List100[24] = 6;
    	r10List100[25] = 69;
    	r10List100[26] = 93;
    	r10List100[27] = 30;
    	r10List100[28] = 7;
    	r10List100[29] = 79;
    	r10List100[30] = 92;
    	r10List100[31] = 20;
    	r10List100[32] = 8;
    	r10List100[33] = 89;
    	r10List100[34] = 91;
    	r10List100[35] = 10;
    	r10List100[36] = 11;
    	r10List100[37] = 18;
    	r10List100[38] = 88;
    	r10List100[39] = 81;
    	r10List100[40] = 12;
    	r10List100[41] = 28;
    	r10List100[42] = 87;
    	r10List100[43] = 71;
    	r10List100[44] = 13;
    	r10List100[45] = 38;
    	r10List100[46] = 86;
    	r10List100[47] = 61;
    	r10List100[48] = 14;
    	r10List100[49] = 48;
    	r10List100[50] = 85;
    	r10List100[51] = 51;
    	r10List100[52] = 15;
    	r10List100[53] = 58;
    	r10List100[54] = 84;
    	r10List100[55] = 41;
    	r10List100[56] = 16;
    	r10List100[57] = 68;
    	r10List100[58] = 83;
    	r10List100[59] = 31;
    	r10List100[60] = 17;
    	r10List100[61] = 78;
    	r10List100[62] = 82;
    	r10List100[63] = 21;
    	r10List100[64] = 22;
    	r10List100[65] = 27;
    	r10List100[66] = 77;
    	r10List100[67] = 72;
    	r10List100[68] = 23;
    	r10List100[69] = 37;
    	r10List100[70] = 76;
    	r10List100[71] = 62;
    	r10List100[72] = 24;
    	r10List100[73] = 47;
    	r10List100[74] = 75;
    	r10List100[75] = 52;
    	r10List100[76] = 25;
    	r10List100[77] = 57;
    	r10List100[78] = 74;
    	r10List100[79] = 42;
    	r10List100[80] = 26;
    	r10List100[81] = 67;
    	r10List100[82] = 73;
    	r10List100[83] = 32;
    	r10List100[84] = 33;
    	r10List100[85] = 36;
    	r10List100[86] = 66;
    	r10List100[87] = 63;
    	r10List100[88] = 34;
    	r10List100[89] = 46;
    	r10List100[90] = 65;
    	r10List100[91] = 53;
    	r10List100[92] = 35;
    	r10List100[93] = 56;
    	r10List100[94] = 64;
    	r10List100[95] = 43;
    	r10List100[96] = 44;
    	r10List100[97] = 45;
    	r10List100[98] = 55;
    	r10List100[99] = 54;
    	
    	// Inner slice of an 11-cube: 4 × 10 = 40 segments.
    	r11List40 = new int[40];
    	r11List40[1] = 10;
    	r11List40[2] = 39;
    	r11List40[3] = 29;
    	r11List40[4] = 1;
    	r11List40[5] = 12;
    	r11List40[6] = 38;
    	r11List40[7] = 27;
    	r11List40[8] = 2;
    	r11List40[9] = 14;
    	r11List40[10] = 37;
    	r11List40[11] = 25;
    	r11List40[12] = 3;
    	r11List40[13] = 16;
    	r11List40[14] = 36;
    	r11List40[15] = 23;
    	r11List40[16] = 4;
    	r11List40[17] = 18;
    	r11List40[18] = 35;
    	r11List40[19] = 21;
    	r11List40[20] = 5;
    	r11List40[21] = 20;
    	r11List40[22] = 34;
    	r11List40[23] = 19;
    	r11List40[24] = 6;
    	r11List40[25] = 22;
    	r11List40[26] = 33;
    	r11List40[27] = 17;
    	r11List40[28] = 7;
    	r11List40[29] = 24;
    	r11List40[30] = 32;
    	r11List40[31] = 15;
    	r11List40[32] = 8;
    	r11List40[33] = 26;
    	r11List40[34] = 31;
    	r11List40[35] = 13;
    	r11List40[36] = 9;
    	r11List40[37] = 28;
    	r11List40[38] = 30;
    	r11List40[39] = 11;
    	
    	// Face slice of an 11-cube: 120 entries, with middle index 60 left out.
    	r11List121 = new int[120];
    	r11List121[1] = 10;
    	r11List121[2] = 120;
    	r11List121[3] = 110;
    	r11List121[4] = 1;
    	r11List121[5] = 21;
    	r11List121[6] = 119;
    	r11List121[7] = 99;
    	r11List121[8] = 2;
    	r11List121[9] = 32;
    	r11List121[10] = 118;
    	r11List121[11] = 88;
    	r11List121[12] = 3;
    	r11List121[13] = 43;
    	r11List121[14] = 117;
    	r11List121[15] = 77;
    	r11List121[16] = 4;
    	r11List121[17] = 54;
    	r11List121[18] = 116;
    	r11List121[19] = 66;
    	r11List121[20] = 5;
    	r11List121[21] = 65;
    	r11List121[22] = 115;
    	r11List121[23] = 55;
    	r11List121[24] = 6;
    	r11List121[25] = 76;
    	r11List121[26] = 114;
    	r11List121[27] = 44;
    	r11List121[28] = 7;
    	r11List121[29] = 87;
    	r11List121[30] = 113;
    	r11List121[31] = 33;
    	r11List121[32] = 8;
    	r11List121[33] = 98;
    	r11List121[34] = 112;
    	r11List121[35] = 22;
    	r11List121[36] = 9;
    	r11List121[37] = 109;
    	r11List121[38] = 111;
    	r11List121[39] = 11;
    	r11List121[40] = 12;
    	r11List121[41] = 20;
    	r11List121[42] = 108;
    	r11List121[43] = 100;
    	r11List121[44] = 13;
    	r11List121[45] = 31;
    	r11List121[46] = 107;
    	r11List121[47] = 89;
    	r11List121[48] = 14;
    	r11List121[49] = 42;
    	r11List121[50] = 106;
    	r11List121[51] = 78;
    	r11List121[52] = 15;
    	r11List121[53] = 53;
    	r11List121[54] = 105;
    	r11List121[55] = 67;
    	r11List121[56] = 16;
    	r11List121[57] = 64;
    	r11List121[58] = 104;
    	r11List121[59] = 56;
    	r11List121[60] = 17;
    	r11List121[61] = 75;
    	r11List121[62] = 103;
    	r11List121[63] = 45;
    	r11List121[64] = 18;
    	r11List121[65] = 86;
    	r11List121[66] = 102;
    	r11List121[67] = 34;
    	r11List121[68] = 19;
    	r11List121[69] = 97;
    	r11List121[70] = 101;
    	r11List121[71] = 23;
    	r11List121[72] = 24;
    	r11List121[73] = 30;
    	r11List121[74] = 96;
    	r11List121[75] = 90;
    	r11List121[76] = 25;
    	r11List121[77] = 41;
    	r11List121[78] = 95;
    	r11List121[79] = 79;
    	r11List121[80] = 26;
    	r11List121[81] = 52;
    	r11List121[82] = 94;
    	r11List121[83] = 68;
    	r11List121[84] = 27;
    	r11List121[85] = 63;
    	r11List121[86] = 93;
    	r11List121[87] = 57;
    	r11List121[88] = 28;
    	r11List121[89] = 74;
    	r11List121[90] = 92;
    	r11List121[91] = 46;
    	r11List121[92] = 29;
    	r11List121[93] = 85;
    	r11List121[94] = 91;
    	r11List121[95] = 35;
    	r11List121[96] = 36;
    	r11List121[97] = 40;
    	r11List121[98] = 84;
    	r11List121[99] = 80;
    	r11List121[100] = 37;
    	r11List121[101] = 51;
    	r11List121[102] = 83;
    	r11List121[103] = 69;
    	r11List121[104] = 38;
    	r11List121[105] = 62;
    	r11List121[106] = 82;
    	r11List121[107] = 58;
    	r11List121[108] = 39;
    	r11List121[109] = 73;
    	r11List121[110] = 81;
    	r11List121[111] = 47;
    	r11List121[112] = 48;
    	r11List121[113] = 50;
    	r11List121[114] = 72;
    	r11List121[115] = 70;
    	r11List121[116] = 49;
    	r11List121[117] = 61;
    	r11List121[118] = 71;
    	r11List121[119] = 59;
    	
    	// Inner slice of a 12-cube: 4 × 11 = 44 segments.
    	r12List44 = new int[44];
    	r12List44[1] = 11;
    	r12List44[2] = 43;
    	r12List44[3] = 32;
    	r12List44[4] = 1;
    	r12List44[5] = 13;
    	r12List44[6] = 42;
    	r12List44[7] = 30;
    	r12List44[8] = 2;
    	r12List44[9] = 15;
    	r12List44[10] = 41;
    	r12List44[11] = 28;
    	r12List44[12] = 3;
    	r12List44[13] = 17;
    	r12List44[14] = 40;
    	r12List44[15] = 26;
    	r12List44[16] = 4;
    	r12List44[17] = 19;
    	r12List44[18] = 39;
    	r12List44[19] = 24;
    	r12List44[20] = 5;
    	r12List44[21] = 21;
    	r12List44[22] = 38;
    	r12List44[23] = 22;
    	r12List44[24] = 6;
    	r12List44[25] = 23;
    	r12List44[26] = 37;
    	r12List44[27] = 20;
    	r12List44[28] = 7;
    	r12List44[29] = 25;
    	r12List44[30] = 36;
    	r12List44[31] = 18;
    	r12List44[32] = 8;
    	r12List44[33] = 27;
    	r12List44[34] = 35;
    	r12List44[35] = 16;
    	r12List44[36] = 9;
    	r12List44[37] = 29;
    	r12List44[38] = 34;
    	r12List44[39] = 14;
    	r12List44[40] = 10;
    	r12List44[41] = 31;
    	r12List44[42] = 33;
    	r12List44[43] = 12;
    	
    	// Face slice of a 12-cube: 144 segments.
    	r12List144 = new int[144];
    	r12List144[1] = 11;
    	r12List144[2] = 143;
    	r12List144[3] = 132;
    	r12List144[4] = 1;
    	r12List144[5] = 23;
    	r12List144[6] = 142;
    	r12List144[7] = 120;
    	r12List144[8] = 2;
    	r12List144[9] = 35;
    	r12List144[10] = 141;
    	r12List144[11] = 108;
    	r12List144[12] = 3;
    	r12List144[13] = 47;
    	r12List144[14] = 140;
    	r12List144[15] = 96;
    	r12List144[16] = 4;
    	r12List144[17] = 59;
    	r12List144[18] = 139;
    	r12List144[19] = 84;
    	r12List144[20] = 5;
    	r12List144[21] = 71;
    	r12List144[22] = 138;
    	r12List144[23] = 72;
    	r12List144[24] = 6;
    	r12List144[25] = 83;
    	r12List144[26] = 137;
    	r12List144[27] = 60;
    	r12List144[28] = 7;
    	r12List144[29] = 95;
    	r12List144[30] = 136;
    	r12List144[31] = 48;
    	r12List144[32] = 8;
    	r12List144[33] = 107;
    	r12List144[34] = 135;
    	r12List144[35] = 36;
    	r12List144[36] = 9;
    	r12List144[37] = 119;
    	r12List144[38] = 134;
    	r12List144[39] = 24;
    	r12List144[40] = 10;
    	r12List144[41] = 131;
    	r12List144[42] = 133;
    	r12List144[43] = 12;
    	r12List144[44] = 13;
    	r12List144[45] = 22;
    	r12List144[46] = 130;
    	r12List144[47] = 121;
    	r12List144[48] = 14;
    	r12List144[49] = 34;
    	r12List144[50] = 129;
    	r12List144[51] = 109;
    	r12List144[52] = 15;
    	r12List144[53] = 46;
    	r12List144[54] = 128;
    	r12List144[55] = 97;
    	r12List144[56] = 16;
    	r12List144[57] = 58;
    	r12List144[58] = 127;
    	r12List144[59] = 85;
    	r12List144[60] = 17;
    	r12List144[61] = 70;
    	r12List144[62] = 126;
    	r12List144[63] = 73;
    	r12List144[64] = 18;
    	r12List144[65] = 82;
    	r12List144[66] = 125;
    	r12List144[67] = 61;
    	r12List144[68] = 19;
    	r12List144[69] = 94;
    	r12List144[70] = 124;
    	r12List144[71] = 49;
    	r12List144[72] = 20;
    	r12List144[73] = 106;
    	r12List144[74] = 123;
    	r12List144[75] = 37;
    	r12List144[76] = 21;
    	r12List144[77] = 118;
    	r12List144[78] = 122;
    	r12List144[79] = 25;
    	r12List144[80] = 26;
    	r12List144[81] = 33;
    	r12List144[82] = 117;
    	r12List144[83] = 110;
    	r12List144[84] = 27;
    	r12List144[85] = 45;
    	r12List144[86] = 116;
    	r12List144[87] = 98;
    	r12List144[88] = 28;
    	r12List144[89] = 57;
    	r12List144[90] = 115;
    	r12List144[91] = 86;
    	r12List144[92] = 29;
    	r12List144[93] = 69;
    	r12List144[94] = 114;
    	r12List144[95] = 74;
    	r12List144[96] = 30;
    	r12List144[97] = 81;
    	r12List144[98] = 113;
    	r12List144[99] = 62;
    	r12List144[100] = 31;
    	r12List144[101] = 93;
    	r12List144[102] = 112;
    	r12List144[103] = 50;
    	r12List144[104] = 32;
    	r12List144[105] = 105;
    	r12List144[106] = 111;
    	r12List144[107] = 38;
    	r12List144[108] = 39;
    	r12List144[109] = 44;
    	r12List144[110] = 104;
    	r12List144[111] = 99;
    	r12List144[112] = 40;
    	r12List144[113] = 56;
    	r12List144[114] = 103;
    	r12List144[115] = 87;
    	r12List144[116] = 41;
    	r12List144[117] = 68;
    	r12List144[118] = 102;
    	r12List144[119] = 75;
    	r12List144[120] = 42;
    	r12List144[121] = 80;
    	r12List144[122] = 101;
    	r12List144[123] = 63;
    	r12List144[124] = 43;
    	r12List144[125] = 92;
    	r12List144[126] = 100;
    	r12List144[127] = 51;
    	r12List144[128] = 52;
    	r12List144[129] = 55;
    	r12List144[130] = 91;
    	r12List144[131] = 88;
    	r12List144[132] = 53;
    	r12List144[133] = 67;
    	r12List144[134] = 90;
    	r12List144[135] = 76;
    	r12List144[136] = 54;
    	r12List144[137] = 79;
    	r12List144[138] = 89;
    	r12List144[139] = 64;
    	r12List144[140] = 65;
    	r12List144[141] = 66;
    	r12List144[142] = 78;
    	r12List144[143] = 77;
    	
    	// Inner slice of a 13-cube: 4 × 12 = 48 segments.
    	r13List48 = new int[48];
    	r13List48[1] = 12;
    	r13List48[2] = 47;
    	r13List48[3] = 35;
    	r13List48[4] = 1;
    	r13List48[5] = 14;
    	r13List48[6] = 46;
    	r13List48[7] = 33;
    	r13List48[8] = 2;
    	r13List48[9] = 16;
    	r13List48[10] = 45;
    	r13List48[11] = 31;
    	r13List48[12] = 3;
    	r13List48[13] = 18;
    	r13List48[14] = 44;
    	r13List48[15] = 29;
    	r13List48[16] = 4;
    	r13List48[17] = 20;
    	r13List48[18] = 43;
    	r13List48[19] = 27;
    	r13List48[20] = 5;
    	r13List48[21] = 22;
    	r13List48[22] = 42;
    	r13List48[23] = 25;
    	r13List48[24] = 6;
    	r13List48[25] = 24;
    	r13List48[26] = 41;
    	r13List48[27] = 23;
    	r13List48[28] = 7;
    	r13List48[29] = 26;
    	r13List48[30] = 40;
    	r13List48[31] = 21;
    	r13List48[32] = 8;
    	r13List48[33] = 28;
    	r13List48[34] = 39;
    	r13List48[35] = 19;
    	r13List48[36] = 9;
    	r13List48[37] = 30;
    	r13List48[38] = 38;
    	r13List48[39] = 17;
    	r13List48[40] = 10;
    	r13List48[41] = 32;
    	r13List48[42] = 37;
    	r13List48[43] = 15;
    	r13List48[44] = 11;
    	r13List48[45] = 34;
    	r13List48[46] = 36;
    	r13List48[47] = 13;
    	
    	// Face slice of a 13-cube: 168 entries, with middle index 84 left out.
    	r13List169 = new int[168];
    	r13List169[1] = 12;
    	r13List169[2] = 168;
    	r13List169[3] = 156;
    	r13List169[4] = 1;
    	r13List169[5] = 25;
    	r13List169[6] = 167;
    	r13List169[7] = 143;
    	r13List169[8] = 2;
    	r13List169[9] = 38;
    	r13List169[10] = 166;
    	r13List169[11] = 130;
    	r13List169[12] = 3;
    	r13List169[13] = 51;
    	r13List169[14] = 165;
    	r13List169[15] = 117;
    	r13List169[16] = 4;
    	r13List169[17] = 64;
    	r13List169[18] = 164;
    	r13List169[19] = 104;
    	r13List169[20] = 5;
    	r13List169[21] = 77;
    	r13List169[22] = 163;
    	r13List169[23] = 91;
    	r13List169[24] = 6;
    	r13List169[25] = 90;
    	r13List169[26] = 162;
    	r13List169[27] = 78;
    	r13List169[28] = 7;
    	r13List169[29] = 103;
    	r13List169[30] = 161;
    	r13List169[31] = 65;
    	r13List169[32] = 8;
    	r13List169[33] = 116;
    	r13List169[34] = 160;
    	r13List169[35] = 52;
    	r13List169[36] = 9;
    	r13List169[37] = 129;
    	r13List169[38] = 159;
    	r13List169[39] = 39;
    	r13List169[40] = 10;
    	r13List169[41] = 142;
    	r13List169[42] = 158;
    	r13List169[43] = 26;
    	r13List169[44] = 11;
    	r13List169[45] = 155;
    	r13List169[46] = 157;
    	r13List169[47] = 13;
    	r13List169[48] = 14;
    	r13List169[49] = 24;
    	r13List169[50] = 154;
    	r13List169[51] = 144;
    	r13List169[52] = 15;
    	r13List169[53] = 37;
    	r13List169[54] = 153;
    	r13List169[55] = 131;
    	r13List169[56] = 16;
    	r13List169[57] = 50;
    	r13List169[58] = 152;
    	r13List169[59] = 118;
    	r13List169[60] = 17;
    	r13List169[61] = 63;
    	r13List169[62] = 151;
    	r13List169[63] = 105;
    	r13List169[64] = 18;
    	r13List169[65] = 76;
    	r13List169[66] = 150;
    	r13List169[67] = 92;
    	r13List169[68] = 19;
    	r13List169[69] = 89;
    	r13List169[70] = 149;
    	r13List169[71] = 79;
    	r13List169[72] = 20;
    	r13List169[73] = 102;
    	r13List169[74] = 148;
    	r13List169[75] = 66;
    	r13List169[76] = 21;
    	r13List169[77] = 115;
    	r13List169[78] = 147;
    	r13List169[79] = 53;
    	r13List169[80] = 22;
    	r13List169[81] = 128;
    	r13List169[82] = 146;
    	r13List169[83] = 40;
    	r13List169[84] = 23;
    	r13List169[85] = 141;
    	r13List169[86] = 145;
    	r13List169[87] = 27;
    	r13List169[88] = 28;
    	r13List169[89] = 36;
    	r13List169[90] = 140;
    	r13List169[91] = 132;
    	r13List169[92] = 29;
    	r13List169[93] = 49;
    	r13List169[94] = 139;
    	r13List169[95] = 119;
    	r13List169[96] = 30;
    	r13List169[97] = 62;
    	r13List169[98] = 138;
    	r13List169[99] = 106;
    	r13List169[100] = 31;
    	r13List169[101] = 75;
    	r13List169[102] = 137;
    	r13List169[103] = 93;
    	r13List169[104] = 32;
    	r13List169[105] = 88;
    	r13List169[106] = 136;
    	r13List169[107] = 80;
    	r13List169[108] = 33;
    	r13List169[109] = 101;
    	r13List169[110] = 135;
    	r13List169[111] = 67;
    	r13List169[112] = 34;
    	r13List169[113] = 114;
    	r13List169[114] = 134;
    	r13List169[115] = 54;
    	r13List169[116] = 35;
    	r13List169[117] = 127;
    	r13List169[118] = 133;
    	r13List169[119] = 41;
    	r13List169[120] = 42;
    	r13List169[121] = 48;
    	r13List169[122] = 126;
    	r13List169[123] = 120;
    	r13List169[124] = 43;
    	r13List169[125] = 61;
    	r13List169[126] = 125;
    	r13List169[127] = 107;
    	r13List169[128] = 44;
    	r13List169[129] = 74;
    	r13List169[130] = 124;
    	r13List169[131] = 94;
    	r13List169[132] = 45;
    	r13List169[133] = 87;
    	r13List169[134] = 123;
    	r13List169[135] = 81;
    	r13List169[136] = 46;
    	r13List169[137] = 100;
    	r13List169[138] = 122;
    	r13List169[139] = 68;
    	r13List169[140] = 47;
    	r13List169[141] = 113;
    	r13List169[142] = 121;
    	r13List169[143] = 55;
    	r13List169[144] = 56;
    	r13List169[145] = 60;
    	r13List169[146] = 112;
    	r13List169[147] = 108;
    	r13List169[148] = 57;
    	r13List169[149] = 73;
    	r13List169[150] = 111;
    	r13List169[151] = 95;
    	r13List169[152] = 58;
    	r13List169[153] = 86;
    	r13List169[154] = 110;
    	r13List169[155] = 82;
    	r13List169[156] = 59;
    	r13List169[157] = 99;
    	r13List169[158] = 109;
    	r13List169[159] = 69;
    	r13List169[160] = 70;
    	r13List169[161] = 72;
    	r13List169[162] = 98;
    	r13List169[163] = 96;
    	r13List169[164] = 71;
    	r13List169[165] = 85;
    	r13List169[166] = 97;
    	r13List169[167] = 83;
    	
    	
    	// The lists have to exist before generate fills segmentList.
    	segmentList = new CopyOnWriteArrayList<CubeSegment>();
	selectedSegments = new CopyOnWriteArrayList<CubeSegment>();
	pickSegments = new CopyOnWriteArrayList<CubeSegment>();

	searchSegments = new CopyOnWriteArrayList<CubeSegment>();
	// generate sets cubeDimension, which the loops below rely on.
	generate(level);
	int counter;
	// Appends the segments at segmentList indices n*k + k for k from 0 to n − 1; for n = 3 that is
	// 0, 4 and 8. The indices count surface segments in generate order, so they are not grid
	// coordinates.
	for (counter = 0; counter < cubeDimension; counter++)
	{
	    searchSegments.add(segmentList.get(cubeDimension * counter + counter));
	}
	// Repeats the pass above, so after the three loops the list holds 3 × n entries.
	for (counter = 0; counter < cubeDimension; counter++)
	{
	    searchSegments.add(segmentList.get(cubeDimension * counter + counter));
	}
	for (counter = 0; counter < cubeDimension; counter++)
	{
	    searchSegments.add(segmentList.get(cubeDimension * counter + counter));
	}

	// Scrambles, then leaves the selection empty so onDrawFrame draws every segment in its first
	// loop.
	this.shuffle();
	this.selectedSegments.clear();
    }

    /**
     * Applies 1000 random slice moves directly through selectFromSegment and rotate, with no
     * animation and without touching counter.
     */
    public void shuffle()
    {
	int size = segmentList.size();
	for (int counter = 0; counter < 1000; counter++)
	{
	    // (int)(random × 3.4) yields 0, 1 or 2 about 29% of the time each and 3 about 12%; 0
	    // selects nothing, so rotate sees a size of 0 and returns without a change.
	    int ax = (int) (Math.random() * 3.4f);
	    // A random segment fixes which slice along that axis is turned.
	    CubeSegment seg = segmentList.get((int) (Math.random() * size));
	    this.selectFromSegment(seg, ax);
	    // ax is also passed as the direction; since it is never negative, every shuffle move uses
	    // the forward tables.
	    this.rotate(ax);
	    // Keeps the selection empty between moves and after the last one.
	    this.selectedSegments.clear();
	}

    }

    /**
     * Starts an animated turn of the current selection and returns true, or returns false and
     * changes nothing if no slice is selected. selectFromSegment has to come first, and before
     * onDrawFrame's finished-turn branch clears the selection.
     */
    public synchronized boolean spinnSelection(int axis, int direction)
    {
	if (!selectedSegments.isEmpty())
	{
	    // ready stays false until onDrawFrame completes the quarter turn.
	    ready = false;
	    this.spinnAxis = axis;
	    this.spinnDirection = direction;
	    // Restarting at 0 makes each turn animate the full quarter from the slice's resting
	    // position.
	    angle = 0;
	    return true;
	}
	return false;
    }

    /**
     * Writes a two-byte header, then each segment's own state in segmentList order.
     */
    public void save(DataOutputStream dataStream) throws IOException
    {
	// DataOutputStream.write(int) keeps only the low eight bits, so each of these two values takes
	// one byte; a counter of 300 would be written as 44.
	dataStream.write(cubeDimension);
	dataStream.write(counter);

	for (CubeSegment seg : segmentList)
	{
	    seg.save(dataStream);
	}
    }

    /**
     * Reads only segment data: the two header bytes written by save are not read here, so the
     * caller has to consume them first, and this cube must have the same dimension so the segment
     * count and order match.
     */
    public void load(DataInputStream dataStream) throws IOException
    {
	for (CubeSegment seg : segmentList)
	{
	    seg.load(dataStream);
	}
    }

    /**
     * Treats each of the six outer faces as solved when every segment lying on it has the same 8
     * texture values for that face's side as the first such segment met in segmentList order.
     */
    public boolean isSolved()
    {

	// Coordinate of the outer layers: for n = 3 and step 2 this is 2, so a segment is on the +z
	// face when position.z == 2. Exact float comparison holds because generate sets positions from
	// this same expression and rotate never changes them.
	float offset = ((cubeDimension - 1) / 2.0f) * step;
	// One reference side per face, 8 values each, taken from the matching block of 8 in the
	// 48-value array.
	float[] test1 = new float[8], test2 = new float[8],
		test3 = new float[8], test4 = new float[8],
		test5 = new float[8], test6 = new float[8];
	// Each flag stays true until the first segment on its face has been seen.
	boolean firstPick1 = true, firstPick2 = true, firstPick3 = true,
		firstPick4 = true, firstPick5 = true, firstPick6 = true;
	for (CubeSegment segment : segmentList)
	{
	    float[] texCoords = segment.getTexCoords();

	    // The compare steps run before the capture steps, so the first segment on a face becomes
	    // its reference and is never compared against the zero-filled array.
	    if (!firstPick1 && segment.position.z == offset)
	    {
		for (int counter = 0; counter < 8; counter++)
		{
		    if (test1[counter] != texCoords[counter])
		    {
			return false;
		    }
		}
	    }

	    // Blocks are checked in the order +z, +x, −z, −x, −y, +y, the same order in which generate
	    // fills face[0] to face[5].
	    if (!firstPick2 && segment.position.x == offset)
	    {
		for (int counter = 0; counter < 8; counter++)
		{
		    if (test2[counter] != texCoords[counter + 8])
		    {
			return false;
		    }
		}
	    }
	    if (!firstPick3 && segment.position.z == -offset)
	    {
		for (int counter = 0; counter < 8; counter++)
		{
		    if (test3[counter] != texCoords[counter + 16])
		    {
			return false;
		    }
		}
	    }
	    if (!firstPick4 && segment.position.x == -offset)
	    {
		for (int counter = 0; counter < 8; counter++)
		{
		    if (test4[counter] != texCoords[counter + 24])
		    {
			return false;
		    }
		}
	    }
	    if (!firstPick5 && segment.position.y == -offset)
	    {
		for (int counter = 0; counter < 8; counter++)
		{
		    if (test5[counter] != texCoords[counter + 32])
		    {
			return false;
		    }
		}
	    }
	    if (!firstPick6 && segment.position.y == offset)
	    {
		for (int counter = 0; counter < 8; counter++)
		{
		    if (test6[counter] != texCoords[counter + 40])
		    {
			return false;
		    }
		}
	    }
	    // Captures the reference side the first time a segment on this face turns up; later
	    // segments on it are compared by the blocks above.
	    if (firstPick1 && segment.position.z == offset)
	    {
		firstPick1 = false;
		for (int counter = 0; counter < 8; counter++)
		{
		    test1[counter] = texCoords[counter];
		}
	    }
	    if (firstPick2 && segment.position.x == offset)
	    {
		firstPick2 = false;
		for (int counter = 0; counter < 8; counter++)
		{
		    test2[counter] = texCoords[counter + 8];
		}
	    }
	    if (firstPick3 && segment.position.z == -offset)
	    {
		firstPick3 = false;
		for (int counter = 0; counter < 8; counter++)
		{
		    test3[counter] = texCoords[counter + 16];
		}
	    }
	    if (firstPick4 && segment.position.x == -offset)
	    {
		firstPick4 = false;
		for (int counter = 0; counter < 8; counter++)
		{
		    test4[counter] = texCoords[counter + 24];
		}
	    }
	    if (firstPick5 && segment.position.y == -offset)
	    {
		firstPick5 = false;
		for (int counter = 0; counter < 8; counter++)
		{
		    test5[counter] = texCoords[counter + 32];
		}
	    }
	    if (firstPick6 && segment.position.y == offset)
	    {
		firstPick6 = false;
		for (int counter = 0; counter < 8; counter++)
		{
		    test6[counter] = texCoords[counter + 40];
		}
	    }

	}
	// No mismatch on any face; a face without segments never sets a reference and so never fails.
	return true;
    }

    /**
     * Finds the hit segment whose centre is nearest the pick line's start, stores that hit's side
     * in face for getCollisionFace and returns the segment, or returns null with face unchanged if
     * nothing is hit.
     */
    protected CubeSegment testCollision(Line3D line)
    {
	// pickSegments is rebuilt on each call.
	pickSegments.clear();
	Vector3D toSegment;
	float length;

	for (CubeSegment segment : segmentList)
	{
	    if (segment.collisionWithLine(line))
	    {
		pickSegments.add(segment);
	    }
	}
	CubeSegment tempSegment = null;
	// Starts above any value so the first hit always wins; the strict < keeps the earlier segment
	// in segmentList order on a tie.
	float minLength = Float.MAX_VALUE;
	for (CubeSegment segment : pickSegments)
	{
	    toSegment = new Vector3D(
		    segment.position.x - line.start.x,
		    segment.position.y - line.start.y,
		    segment.position.z - line.start.z);
	    // Compares lengthQuad of the offset from line.start to the segment centre, not to the hit
	    // point.
	    length = toSegment.lengthQuad();
	    if (length < minLength)
	    {
		minLength = length;
		tempSegment = segment;

	    }
	}
	if (tempSegment != null)
	{
	    // Only the winning segment is asked for its face.
	    face = tempSegment.getCollisionFace(line);
	} else
	{
	    return null;
	}
	return tempSegment;
    }

    /**
     * Side from the most recent successful testCollision, or −1 if none has succeeded yet.
     */
    public int getCollisionFace()
    {
	return face;
    }

    /**
     * Replaces the selection with every segment sharing the given segment's x (axis 1), y (axis 2)
     * or z (axis 3) coordinate and records the axis for rotate; any other axis leaves the
     * selection empty. Segments are added in segmentList order, the order the rotation tables
     * index into; on a 3-cube an outer slice yields 9 segments and the middle slice 8.
     */
    protected void selectFromSegment(CubeSegment segment, int axis)
    {
	selectedSegments.clear();
	selectedAxis = axis;

	if (axis == 1)
	{
	    for (CubeSegment seg : segmentList)
	    {
		// Exact float equality works because every position comes from the same expression in
		// generate.
		if (seg.position.x == segment.position.x)
		{
		    selectedSegments.add(seg);
		}
	    }
	} else if (axis == 2)
	{
	    for (CubeSegment seg : segmentList)
	    {
		if (seg.position.y == segment.position.y)
		{
		    selectedSegments.add(seg);
		}
	    }

	} else if (axis == 3)
	{
	    for (CubeSegment seg : segmentList)
	    {
		if (seg.position.z == segment.position.z)
		{
		    selectedSegments.add(seg);
		}
	    }
	}
    }

    /**
     * Performs a quarter turn of the selected slice by moving texture values around the
     * four-cycles of the table that matches the slice size, then refreshes solved. Segments keep
     * their positions and only their textures move; a size with no table, such as 0 from an empty
     * selection, returns without any change.
     */
    protected synchronized void rotate(int direction)
    {
	// Rotate code handed to setTexCoords: 1, 3 or 5 for axes x, y, z, one higher for a negative
	// direction; it stays 0 if selectedAxis is not 1 to 3.
	int rotate = 0;
	if (selectedAxis == 1)
	    rotate = 1;
	if (selectedAxis == 2)
	    rotate = 3;
	if (selectedAxis == 3)
	    rotate = 5;

	int[] rList = new int[1];

	// The selection size identifies the table: n×n for a face slice, 4×(n−1) for an inner one.
	switch (selectedSegments.size())
	{
	case 4:
	    {
		rList = r2List4;
		break;
	    }
	case 8:
	    {
		rList = r3List8;
		break;
	    }
	case 9:
	    {
		rList = r3List9;
		break;
	    }
	case 12:
	    {
		rList = r4List12;
		break;
	    }
	// 16 segments arise both as a 4-cube face and as a 5-cube inner ring, so cubeDimension
	// decides.
	case 16:
	    {
		if (cubeDimension == 4)
		{
		    rList = r4List16;
		}
		if (cubeDimension == 5)
		{
		    rList = r5List16;
		}
		break;
	    }
	case 25:
	    {
		rList = r5List25;
		break;
	    }
	case 20:
	    {
		rList = r6List20;
		break;
	    }
	// 36 segments are both a 6-cube face and a 10-cube inner ring, so cubeDimension decides.
	case 36:
	    {
		if (cubeDimension == 6)
		{
		    rList = r6List36;
		}
		if (cubeDimension == 10)
		{
		    rList = r10List36;
		} 
		break;
	    }
	case 24:
	    {
		rList = r7List24;
		break;
	    }
	case 49:
	    {
		rList = r7List49;
		break;
	    }
	case 28:
	    {
		rList = r8List28;
		break;
	    }
	case 64:
	    {
		rList = r8List64;
		break;
	    }
	 case 40:
	    {
		rList = r11List40;
		break;
	    }
	case 32:
	    {
		rList = r9List32;
		break;
	    }
	case 81:
	    {
		rList = r9List81;
		break;
	    }
	
	case 100:
	    {
		rList = r10List100;
		break;
	    }
	case 121:
	    {
		rList = r11List121;
		break;
	    }
	case 44:
	    {
		rList = r12List44;
		break;
	    }
	case 144:
	    {
		rList = r12List144;
		break;
	    }
	case 48:
	    {
		rList = r13List48;
		break;
	    }
	case 169:
	    {
		rList = r13List169;
		break;
	    }
	// Sizes without a table, including 0 and the single segment of a 1-cube slice, leave the cube
	// as it is.
	default:
	    {
		return;
	    }
	}

	int counter;
	// Reversing the whole table reverses every four-cycle, which undoes the forward turn: r2List4
	// {0,1,3,2} becomes {2,3,1,0}, so 2 takes 3's textures, 3 takes 1's, 1 takes 0's and 0 takes
	// the saved copy of 2. A new array is built so the shared table stays as it is.
	if (direction < 0)
	{
	    int[] tempRList = new int[rList.length];
	    for (counter = 0; counter < rList.length; counter++)
	    {
		tempRList[counter] = rList[rList.length - counter - 1];
	    }
	    rList = tempRList;
	    rotate++;
	}

	// Each group of four moves textures one place around its cycle; every table length is a
	// multiple of 4.
	for (counter = 0; counter < rList.length; counter += 4)
	{
	    // Copies the first segment's 48 values before it is overwritten, so the last segment of
	    // the cycle can receive them.
	    for (int counter2 = 0; counter2 < 8 * 6; counter2++)
	    {
		tempTexCoords[counter2] = selectedSegments.get(rList[counter]).getTexCoords()[counter2];
	    }
	    // Each segment takes the textures of the next one in the cycle, with the rotate code
	    // passed along.
	    selectedSegments.get(rList[counter]).setTexCoords(selectedSegments.get(rList[counter + 1]).getTexCoords(), rotate);
	    selectedSegments.get(rList[counter + 1]).setTexCoords(selectedSegments.get(rList[counter + 2]).getTexCoords(), rotate);
	    selectedSegments.get(rList[counter + 2]).setTexCoords(selectedSegments.get(rList[counter + 3]).getTexCoords(), rotate);
	    selectedSegments.get(rList[counter + 3]).setTexCoords(tempTexCoords, rotate);
	}

	// Refreshed after every turn, including shuffle moves.
	solved = isSolved();
    }

    /**
     * Generates the outer segments of a (size x size x size) cube and marks
     * which of their sides lie on an outer face.
     */
    private void generate(int size)
    {
	// Stored first, since the constructor and rotate read it after this call.
	this.cubeDimension = size;
	// Reused for every segment, so all six slots are reset before each one is marked.
	int[] face = new int[6];

	// Centres the grid on the origin: for n = 3 and step 2 the offset is 2, and indices 0, 1, 2
	// map to −2, 0, 2.
	float offset = ((size - 1) / 2.0f) * step;

	// x varies fastest, then y, then z; this fixes segmentList order, which selectFromSegment and
	// the rotation tables depend on.
	for (int z = 0; z < size; z++)
	{
	    for (int y = 0; y < size; y++)
	    {
		for (int x = 0; x < size; x++)
		{
		    // Only segments with at least one coordinate on the boundary are created: n³ − (n −
		    // 2)³ of them for n ≥ 2, e.g. 26 for n = 3 and 56 for n = 4, while a 1-cube gets its
		    // one segment.
		    if (x == 0 || x == size - 1
			    || y == 0 || y == size - 1
			    || z == 0 || z == size - 1)
		    {
			face[0] = 0;
			face[1] = 0;
			face[2] = 0;
			face[3] = 0;
			face[4] = 0;
			face[5] = 0;
			// Each outer side gets its own nonzero value from 1 to 6 and a side left at 0 faces
			// the inside; a corner segment sets three slots.
			if (x == 0)
			{
			    face[3] = 1 + 0;
			}
			if (x == size - 1)
			{
			    face[1] = 1 + 1;
			}
			if (y == 0)
			{
			    face[4] = 1 + 2;
			}
			if (y == size - 1)
			{
			    face[5] = 1 + 3;
			}
			if (z == 0)
			{
			    face[2] = 1 + 4;
			}
			if (z == size - 1)
			{
			    face[0] = 1 + 5;
			}

			// The position is computed once here and never changed afterwards.
			CubeSegment segment = new CubeSegment(new Vector3D(x * step - offset, y * step - offset, z * step - offset), face);
			segmentList.add(segment);
		    }
		}
	    }
	}
    }

    /**
     * Forwards the GL context to each segment in turn so it can load its texture.
     */
    public void loadTexture(GL10 gl, Context context)
    {
	for (CubeSegment segment : segmentList)
	{
	    segment.loadTexture(gl, context);
	}
    }

    /**
     * Timestamps of the current and previous frame in milliseconds from
     * SystemClock.elapsedRealtime.
     */
    long currentTime = 0; 
    long lastTime = 0;
    
    /**
     * Draws the still segments, then, while a turn is animating, the selected slice under a
     * rotation by angle; once the angle passes a quarter turn it applies rotate, counts the turn
     * and ends the animation.
     */
    public void onDrawFrame(GL10 gl)
    {
	{
	    // On the very first frame lastTime becomes 0, so that frame's elapsed time is the whole
	    // uptime and angle grows large, which spinnSelection resets to 0 when a turn starts.
	    lastTime = currentTime;
	    currentTime = SystemClock. elapsedRealtime();
	    for (CubeSegment segment : segmentList)
	    {
		// Selected segments are left out here and drawn rotated below, so none is drawn twice.
		if (!selectedSegments.contains(segment))
		{
		    segment.draw(gl);
		}
	    }

	    // 0.01 rad per millisecond: a quarter turn (π/2 ≈ 1.571) takes about 157 ms. angle grows
	    // on every frame, spinning or not.
	    angle+=(currentTime-lastTime)*0.01;
	    // Only 1 to 3 mean a turn is animating.
	    if (spinnAxis > 0)
	    {
		if (angle > (Math.PI / 2))
		{
		    // On the y axis the direction is negated before rotate, so the texture turn uses the
		    // opposite sign to the one given to spinnSelection; the negated value stays in
		    // spinnDirection until the next spinnSelection.
		    if (spinnAxis == 2)
		    {
			spinnDirection = -spinnDirection;
		    }

		    // rotate acts on selectedAxis from selectFromSegment, not on spinnAxis.
		    this.rotate(spinnDirection);
		    this.counter++;
		    // Setting 0 ends the animation: the axis checks below then match nothing, and the
		    // reset block at the end runs in this same frame.
		    spinnAxis = 0;
		}
		// Starts from Quaternion(0, 1, 0, 0) and multiplies in Quaternion(angle × spinnDirection,
		// axis) for the spinning axis; the product becomes a 4×4 matrix for glMultMatrixf.
		Quaternion q = new Quaternion(0, 1, 0, 0);
		if (spinnAxis == 1)
		{
		    q = q.mult( new Quaternion(angle*this.spinnDirection, 1, 0, 0));
		}
		if (spinnAxis == 2)
		{
		    q = q.mult( new Quaternion(angle*this.spinnDirection, 0, 1, 0));
		}
		if (spinnAxis == 3)
		{
		    q = q.mult( new Quaternion(angle*this.spinnDirection, 0, 0, 1));
		}
		
		float[] rotMatrix = new float[16];
		q.matrix(rotMatrix);
		// glMultMatrixf multiplies onto the current GL matrix, so the selected slice below is
		// drawn with this transform on top of whatever the caller set.
		gl.glMultMatrixf(rotMatrix, 0);

		for (CubeSegment segment : selectedSegments)
		{
		    if (segment != null)
		    {
			segment.draw(gl);
		    }
		}
	    }
	    // Once a turn has finished, every frame marks the cube ready and empties the selection;
	    // while spinnAxis is still at its initial −1 this block does not run.
	    if (spinnAxis == 0)
	    {
		ready = true;
		selectedSegments.clear();
	    }
	}
    }
}
