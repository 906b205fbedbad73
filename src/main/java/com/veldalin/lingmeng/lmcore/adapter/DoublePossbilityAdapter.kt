/*
 * Declares an empty class with no members and no supertype.
 */
package com.veldalin.lingmeng.lmcore.adapter

class DoublePossbilityAdapter
