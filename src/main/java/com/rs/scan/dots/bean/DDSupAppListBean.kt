/*
 * Empty class with no fields or members.
 */
package com.rs.scan.dots.bean

class DDSupAppListBean
