/*
 * Holds a card type's label and whether it is chosen.
 */
package com.rs.scan.dots.bean

class DDCardTypeBean(var type: String?, var isChoose: Boolean)
