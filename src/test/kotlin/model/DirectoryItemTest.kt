/*
 * Checks how DirectoryItem, HeaderItem and DirectoryGroup report their kind. A top-level folder
 * with children is a root that expands, a child leaf is neither, and headers and groups keep their
 * flags.
 */
package model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import rq.DirectoryGroup

class DirectoryItemTest {

    /**
     * Builds an item whose title is "Entry <id>" and whose path is 9, varying only the id, parent,
     * leaf flag and children.
     */
    private fun item(id: Long, parentId: Long?, isLeaf: Boolean, children: List<DirectoryItem> = emptyList()) =
        DirectoryItem(id, "Entry $id", 9L, "Text $id", "", false, false, isLeaf, parentId, children)

    @Test
    fun aTopLevelFolderWithChildrenIsARootThatExpands() {
        val folder = item(1, null, false, listOf(item(2, 1, true), item(3, 1, true)))
        assertTrue(folder.isRoot)
        assertTrue(folder.isExpandable)
        // A directory item's itemId is its own id.
        assertEquals(folder.id, folder.itemId)
        assertEquals("Entry 1", folder.title)
        assertEquals(9L, folder.path)
    }

    @Test
    fun aChildLeafNeitherIsARootNorExpands() {
        val leaf = item(2, 1, true)
        assertFalse(leaf.isRoot)
        assertFalse(leaf.isExpandable)
        assertFalse(leaf.isHeader)
    }

    @Test
    fun headersAndGroupsKeepTheirKind() {
        assertTrue(HeaderItem(4, "Header", 9L, "", "", false, false, true).isHeader)
        assertTrue(DirectoryGroup(5, "Group", 9L, "", "", false, false).isRoot)
    }
}
