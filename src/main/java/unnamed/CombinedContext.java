/*
 * Stores a context as a left-leaning chain: each node pairs one element with a left context, which
 * is either another node or, at the chain's end, a context queried directly. Lookup walks from
 * this node toward the leftmost end. Fold combines the leftmost element first. minusKey rebuilds
 * only the nodes above the removed element.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CombinedContext implements CoroutineContext, Serializable {
   public final CoroutineContext left;
   public final Element element;

   /**
    * left.getClass() makes a null left fail at once with a NullPointerException.
    */
   public CombinedContext(Element element, CoroutineContext left) {
      left.getClass();
      this.left = left;
      this.element = element;
   }

   /**
    * Loops instead of recursing. The first node whose element returns non-null wins; otherwise the
    * last non-node left answers.
    */
   @Override
   public final Element get(Key key) {
      CombinedContext curr = this;
      key.getClass();

      while (true) {
         Element base = curr.element.get(key);
         if (base != null) {
            return base;
         }

         CoroutineContext next = curr.left;
         if (!(next instanceof CombinedContext)) {
            return next.get(key);
         }

         curr = (CombinedContext)next;
      }
   }

   /**
    * The left part is folded before this element is applied, so the leftmost element meets the
    * initial value first.
    */
   @Override
   public final Object fold(Function2<Object, Object, ?> operation, Object initial) {
      return operation.invoke(this.left.fold(operation, initial), this.element);
   }

   @Override
   public final CoroutineContext minusKey(Key key) {
      key.getClass();
      Element existing = this.element.get(key);
      CoroutineContext left1 = this.left;
      if (existing != null) {
         return left1;
      } else {
         CoroutineContext minused = left1.minusKey(key);
         // An unchanged left means the key was absent, so this node is reused without allocating.
         if (minused == left1) {
            return this;
         } else {
            // If removal emptied the left side, the bare element replaces a one-element chain.
            return minused == EmptyContext.INSTANCE
                ? (CoroutineContext)this.element
                : (CoroutineContext)(new CombinedContext(this.element, minused));
         }
      }
   }

   @Override
   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof CombinedContext)) {
         return false;
      } else {
         CombinedContext other = (CombinedContext)object;
         // Both counts start at 2, for the element plus a non-node left, and each extra node adds
         // one. A node whose left is a node whose left is an element counts 3.
         int thisSize = 2;
         CombinedContext next = other;
         int otherSize = 2;

         // count the elements of both chains before comparing them element by element
         while (true) {
            CoroutineContext nextLeft = next.left;
            if (nextLeft instanceof CombinedContext) {
               next = (CombinedContext)nextLeft;
            } else {
               next = null;
            }

            if (next == null) {
               CombinedContext walker = this;

               while (true) {
                  CoroutineContext walkerLeft = walker.left;
                  walker = walkerLeft instanceof CombinedContext ? (CombinedContext)walkerLeft : null;
                  if (walker == null) {
                     if (otherSize == thisSize) {
                        boolean stop;
                        CombinedContext current = this;

                        while (true) {
                           Element v = current.element;
                           // With equal lengths, each element here must come back equal from a key
                           // lookup in other; the first mismatch gives false.
                           if (!Intrinsics.areEqual(other.get(v.getKey()), v)) {
                              stop = false;
                              break;
                           }

                           CoroutineContext currentLeft = current.left;
                           if (currentLeft instanceof CombinedContext) {
                              current = (CombinedContext)currentLeft;
                           } else {
                              // The innermost left is cast to Element and checked the same way.
                              Element last = (Element)currentLeft;
                              stop = Intrinsics.areEqual(other.get(last.getKey()), last);
                              break;
                           }
                        }

                        if (!stop) {
                           return false;
                        }

                        return true;
                     }

                     return false;
                  }

                  ++thisSize;
               }
            }

            ++otherSize;
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.left.hashCode() + this.element.hashCode();
   }

   /**
    * Folds with a ConcatOperation from an empty string and wraps the result in square brackets.
    */
   @Override
   public final String toString() {
      return "["
         + (String)this.fold(
            (Function2<Object, Object, Object>)(new ConcatOperation((byte)4)),
            ""
         )
         + "]";
   }

   @Override
   public final CoroutineContext plus(CoroutineContext context) {
      context.getClass();
      // An EmptyContext argument returns this unchanged; any other argument is folded onto this
      // chain with a PlusOperation, starting from this.
      return context == EmptyContext.INSTANCE
         ? (CoroutineContext)this
         : (CoroutineContext)context.fold(
            (Function2<Object, Object, Object>)(new PlusOperation((byte)7)),
            this
         );
   }
}
