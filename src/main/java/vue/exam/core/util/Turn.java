/*
 * Three-way turn classification, where declaration order fixes each constant's ordinal.
 */
package vue.exam.core.util;

enum Turn 
{ 
	LEFT_TURN, COLLINEAR, RIGHT_TURN; 
}
