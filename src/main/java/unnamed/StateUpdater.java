/*
 * Applies three text-field updates, chosen by type, to a shared TextFieldState. Type 0 appends a
 * restyled copy of the snapshot's annotated span to a list. Type 1 installs or refreshes the text
 * layout for new text. Any other type passes the layout holder to onChange and sets its
 * visibility. Types 1 and up end with the same invalidate, notify and schedule calls on the owner.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class StateUpdater implements Transform {
    public final byte type;
    public final TextFieldState owner;

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0: {
                List<AnnotatedSpan> spans = (List<AnnotatedSpan>) obj;
                // Without an annotated span in the snapshot nothing is added and the result is
                // false.
                AnnotatedSpan ret0 = owner.getSnapshot().annotated;
                AnnotatedSpan span = null;
                if (ret0 != null) {
                    AnnotatedSpan annotated = ret0;
                    SpanStyleData oldData = annotated.style;
                    // The new style comes from the owner's text style and the default colour;
                    // every other field is copied from the old style data.
                    final var ref = SpanStyles.create(
                            owner.textStyle,
                            ColorValue.DEFAULT_COLOR, 0L, 0L,
                            0, 0L,
                            16777214
                    );

                    SpanStyleData newData = new SpanStyleData(
                            oldData.text,
                            ref,
                            oldData.color,
                            oldData.fontSize,
                            oldData.fontWeight,
                            oldData.fontStyle,
                            oldData.letterSpacing,
                            oldData.baselineShift,
                            oldData.textDecoration,
                            oldData.fontFeature
                    );

                    span = new AnnotatedSpan(newData, annotated.text, annotated.offset);
                    // obj must be a mutable List, since the copy is appended to it.
                    spans.add(span);
                }

                boolean ret = span != null;
                return ret;
            }

            case 1: {
                AnnotatedText text = (AnnotatedText) obj;

                TextLayoutHolder layoutHolder = this.owner.layoutHolder;
                TextDefaults defaults = TextDefaults.DEFAULT;
                // The first call creates the holder and a layout attached to the snapshot's layout
                // direction, and stores the holder on the owner.
                if (layoutHolder == null) {
                   layoutHolder = new TextLayoutHolder(this.owner.context, text);
                   TextLayout layout = new TextLayout(
                       text,
                       this.owner.textStyle,
                       owner.density,
                       owner.fontResolver,
                       owner.softWrap,
                       owner.maxLines,
                       owner.minLines,
                       defaults
                   );
                   layout.attach(owner.getSnapshot().layoutDirection);
                   layoutHolder.layout = layout;
                   this.owner.layoutHolder = layoutHolder;
                } else if (!Intrinsics.areEqual(text, layoutHolder.text)) {
                   layoutHolder.text = text;
                   TextLayout layout = layoutHolder.layout;
                   if (layout != null) {
                       layout.update(
                           text, this.owner.textStyle, owner.density,
                           owner.fontResolver, owner.softWrap,
                           owner.maxLines, owner.minLines,
                           defaults
                       );
                   }
                }

                // These run even when the text was unchanged, and this case always returns true.
                Layouts.invalidate(owner);
                Updates.notifyChanged(owner);
                Render.schedule(owner);


                return true;
            }

            default: {
                boolean value = (Boolean) obj;

                boolean result = false;
                TextLayoutHolder layout = this.owner.layoutHolder;
                // With no layout holder the flag is ignored and false is returned.
                if (layout == null) {
                    result = false;
                } else {
                    Transform listener = this.owner.onChange;
                    if (listener != null) {
                        listener.invoke(layout);
                    }

                    // The field is read again after the listener runs, so visibility lands on
                    // whatever holder the owner has then and is skipped if it became null.
                    TextLayoutHolder unique = this.owner.layoutHolder;
                    if (unique != null) {
                        unique.visible = value;
                    }

                    Layouts.invalidate(this.owner);
                    Updates.notifyChanged(this.owner);
                    Render.schedule(this.owner);

                    result = true;
                }

                return result;
            }
        }

    }

    public StateUpdater(TextFieldState field, byte value) {
        this.type = value;
        this.owner = field;
    }
}
