/*
 * Contract for a fragment that runs a search on given text.
 */
package com.ralleria.ui.fragment.chat;

public interface SearchResultFragment {

    void search(String searchText);

}
