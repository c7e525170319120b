/*
 * Plain holder for one bar entry: label, image file name and badge.
 */
package com.welnozo.smarthome;

class Item
{
	String text;
	String fileName;
	int badge;
}
