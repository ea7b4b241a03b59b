/*
 * A no-argument function that calls the fragment's search with the stored query.
 */
package com.midatra.tv.fragments

class SearchQueryAction(private val fragment: SearchFragment, private val query: String) : () -> Unit {

    override operator fun invoke() {
        fragment.search(query)
    }
}
